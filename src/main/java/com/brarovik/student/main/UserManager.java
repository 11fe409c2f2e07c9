package com.brarovik.student.main;

import com.orhanobut.hawk.Hawk;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.entity.user.ProfileResult;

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
            if (mLoginUser == null && Hawk.contains("LOGIN_USER")) {
                mLoginUser = Hawk.get("LOGIN_USER", null);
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
            Hawk.put("LOGIN_USER", loginUser);
        } else {
            Hawk.delete("LOGIN_USER");
        }
    }

    public ProfileResult getUserProfile() {
        try {
            if (mUserProfile == null && Hawk.contains("USER_PROFILE")) {
                mUserProfile = Hawk.get("USER_PROFILE", null);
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
            Hawk.put("USER_PROFILE", userProfile);
        } else {
            Hawk.delete("USER_PROFILE");
        }
    }

    private String mLoginAccount;

    public String getLoginAccount() {
        // An empty value is re-read from storage on every call. If nothing is stored, it stays "".
        if (mLoginAccount == null || mLoginAccount.isEmpty()) {
            mLoginAccount = Hawk.get("LOGIN_ACCOUNT", "");
        }
        return this.mLoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        Hawk.put("LOGIN_ACCOUNT", loginAccount);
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
}
