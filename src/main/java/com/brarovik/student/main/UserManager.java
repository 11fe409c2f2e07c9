package com.brarovik.student.main;

import android.app.Activity;

import com.orhanobut.hawk.Hawk;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APICallBackWrapper;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.common.Resources;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.user.ChangePhotoResult;
import com.brarovik.student.entity.user.DeletePhotoResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.entity.user.ProfileResult;
import com.brarovik.student.gcm.GcmRegister;

import retrofit2.Response;

/**
 * Process-wide holder of the logged-in user, profile and account, backed by Hawk storage so they
 * survive restarts.
 */
public class UserManager {
    private static UserManager mSharedInstance = null;
    private LoginResult mLoginUser;
    private ProfileResult mUserProfile;

    private UserManager() {
        mLoginUser = getLoginUser();
        mLoginAccount = getLoginAccount();
    }

    public static UserManager getInstance() {
        if (mSharedInstance == null) mSharedInstance = new UserManager();
        return mSharedInstance;
    }

    /**
     * Loads from storage only while the in-memory copy is null. A read failure returns null, which
     * callers treat as not logged in.
     */
    public LoginResult getLoginUser() {
        try {
            if (mLoginUser == null && Hawk.contains(Resources.KEY_LOGIN_USER)) {
                mLoginUser = Hawk.get(Resources.KEY_LOGIN_USER, null);
            }
            return mLoginUser;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passing null also deletes the stored copy.
     */
    public void setLoginUser(LoginResult loginUser) {
        this.mLoginUser = loginUser;
        if (mLoginUser != null) {
            Hawk.put(Resources.KEY_LOGIN_USER, loginUser);
        } else {
            Hawk.delete(Resources.KEY_LOGIN_USER);
        }
    }

    public ProfileResult getUserProfile() {
        try {
            if (mUserProfile == null && Hawk.contains(Resources.KEY_USER_PROFILE)) {
                mUserProfile = Hawk.get(Resources.KEY_USER_PROFILE, null);
            }
            return mUserProfile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setUserProfile(ProfileResult userProfile) {
        this.mUserProfile = userProfile;
        if (mUserProfile != null) {
            Hawk.put(Resources.KEY_USER_PROFILE, userProfile);
        } else {
            Hawk.delete(Resources.KEY_USER_PROFILE);
        }
    }

    private String mLoginAccount;

    public String getLoginAccount() {
        // An empty value is re-read from storage on every call. If nothing is stored, it stays "".
        if (mLoginAccount == null || mLoginAccount.isEmpty()) {
            mLoginAccount = Hawk.get(Resources.KEY_LOGIN_ACCOUNT, "");
        }
        return this.mLoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        Hawk.put(Resources.KEY_LOGIN_ACCOUNT, loginAccount);
        this.mLoginAccount = loginAccount;
    }

    /**
     * Kept in memory only, so it is lost when the process dies.
     */
    private String mPushToken = "";

    public String getPushToken() {
        return mPushToken;
    }

    public void setPushToken(String pushToken) {
        mPushToken = pushToken;
    }

    /**
     * True when either the user or the profile is missing.
     */
    public boolean needLogin() {
        return getLoginAccount() == null || getLoginUser() == null || getUserProfile() == null;
    }

    /**
     * Clears the user and the profile but keeps the login account.
     */
    public void logout() {
        setLoginUser(null);
        setUserProfile(null);
    }

    /**
     * The older screens' log out: removes this device's push token from the server while the
     * session still holds the user, then logs out.
     */
    public void logout(Activity activity) {
        GcmRegister.instance(activity).unregister();
        logout();
    }

    /**
     * The older login screen's sign-in: on success the session (user, its profile and the
     * account) is stored and the push token registered before callBack hears of it; rememberMe
     * goes to the push registration. Errors of either call go to callBack.
     */
    @SuppressWarnings("unchecked")
    public void login(final Activity activity, final String account, String password,
                      final boolean rememberMe, final APICallBack<LoginResult> callBack) {
        final UserAPI userAPI = APIManager.createService(UserAPI.class);
        userAPI.login(account, password).enqueue(new APICallBackWrapper<LoginResult>(callBack) {
            private boolean profilePending;

            @Override
            public void onSuccess(final LoginResult loginResult, final Response response) {
                profilePending = true;
                // the raw wrapper only passes on the error and end hooks; onSuccess is its own
                userAPI.getProfile(loginResult.getUserId(), loginResult.getAccessToken())
                        .enqueue(new APICallBackWrapper<ProfileResult>((APICallBack) callBack) {
                            @Override
                            public void onSuccess(ProfileResult profile, Response profileResponse) {
                                setLoginUser(loginResult);
                                setUserProfile(profile);
                                setLoginAccount(account);
                                GcmRegister.instance(activity).register(rememberMe);
                                callBack.onSuccess(loginResult, response);
                            }
                        });
            }

            @Override
            protected void onEnd() {
                // after a success, callBack's end comes with the profile's reply
                if (!profilePending) super.onEnd();
            }
        });
    }

    /**
     * The older register screen's sign-up. The register call has no photo field, so photoBase64
     * is not sent.
     */
    public void register(String account, String password, String firstName, String lastName,
                         String photoBase64, APICallBack<APIResponse> callBack) {
        APIManager.createService(UserAPI.class).register(account, password, firstName, lastName).enqueue(callBack);
    }

    /**
     * The new password is sent as its own confirmation: the calling screen has checked that the
     * two match.
     */
    public void changeUserPassword(String oldPassword, String newPassword, APICallBack<APIResponse> callBack) {
        APIManager.createService(UserAPI.class).changeUserPassword(getLoginUser().getUserId(),
                getLoginUser().getAccessToken(), oldPassword, newPassword, newPassword).enqueue(callBack);
    }

    /**
     * Uploads a Base64 JPEG as the profile photo and keeps the new icon URL in the profile.
     */
    public void changeUserPhoto(String imageBase64, APICallBack<ChangePhotoResult> callBack) {
        APIManager.createService(UserAPI.class).changeUserPhoto(getLoginUser().getUserId(),
                getLoginUser().getAccessToken(), imageBase64, "jpg").enqueue(new APICallBackWrapper<ChangePhotoResult>(callBack) {
            @Override
            public void onSuccess(ChangePhotoResult result, Response response) {
                getUserProfile().setProfileIcon(result.getProfileIcon());
                setUserProfile(getUserProfile());
                super.onSuccess(result, response);
            }
        });
    }

    /**
     * Removes the profile photo and keeps the default icon URL the server answers in the profile.
     */
    public void delUserPhoto(APICallBack<DeletePhotoResult> callBack) {
        APIManager.createService(UserAPI.class).deleteUserPhoto(getLoginUser().getUserId(),
                getLoginUser().getAccessToken()).enqueue(new APICallBackWrapper<DeletePhotoResult>(callBack) {
            @Override
            public void onSuccess(DeletePhotoResult result, Response response) {
                getUserProfile().setProfileIcon(result.getProfileIcon());
                setUserProfile(getUserProfile());
                super.onSuccess(result, response);
            }
        });
    }

    /**
     * Posted through EventBus when a reply says the access token is no longer valid.
     */
    public static class LoginTimeOutEvent {
    }
}
