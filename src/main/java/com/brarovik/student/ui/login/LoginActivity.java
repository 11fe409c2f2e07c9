/*
 * Entry screen for signing in. onCreate starts Crashlytics, binds views, subscribes to EventBus
 * and initialises Hawk and the view state. It skips straight to the main Brarovik screen when
 * UserManager says no login is needed. A shared text watcher enables the login button only while
 * both account and password are non-empty. login() hands the credentials and remember flag to
 * UserManager, and the button's progress (0 idle, 50 busy, 100 done, -1 error) both shows the
 * outcome and blocks repeat submits.
 */
package com.brarovik.student.ui.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.dd.CircularProgressButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.orhanobut.hawk.Hawk;
import com.brarovik.student.R;
import com.brarovik.student.Brarovik;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.gcm.GcmRegister;
import com.brarovik.student.service.AnalyticsApplication;
import com.brarovik.student.main.UserManager;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import retrofit2.Response;

public class LoginActivity extends Activity {
  @BindView(R.id.login_account) EditText accountEditText;
  @BindView(R.id.login_password) EditText passwordEditText;
  @BindView(R.id.stay_login_check_box) CheckBox rememberCheckBox;
  @BindView(R.id.login_button) CircularProgressButton loginButton;
  @BindView(R.id.logo) ImageView imgLogo;
  private Tracker tracker;

  /**
   * Shared by both fields, so each edit rechecks both; resetting progress to 0 clears an error or
   * finished state and unlocks login().
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
      boolean canLogin = !accountEditText.getText().toString().isEmpty() &&
          !passwordEditText.getText().toString().isEmpty();
      loginButton.setEnabled(canLogin);
      loginButton.setProgress(0);
    }
  };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Fabric.with(this, new Crashlytics());
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    // Registered here and unregistered in onDestroy, so the activity receives events for its
    // lifetime.
    EventBus.getDefault().register(this);

    globalInit();
    init();
    checkLoginStatus();
  }

  @Override protected void onResume() {
    super.onResume();
    // tracker is set in init() during onCreate, which runs before onResume.
    tracker.setScreenName("Login");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Called by EventBus, matched by method name, when a LoginTimeOutEvent is posted while this
   * activity is registered.
   */
  public void onEvent(UserManager.LoginTimeOutEvent event) {
    Toast.makeText(this, R.string.login_timeout, Toast.LENGTH_LONG).show();
  }

  private void globalInit() {
    Hawk.init(getApplicationContext())
        .build();
  }

  private void init() {
    tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
    // Pre-fills the last account from UserManager; setText before the watchers are added does not
    // trigger them, and the button is disabled below regardless.
    accountEditText.setText(UserManager.getInstance().getLoginAccount());

    accountEditText.addTextChangedListener(textWatcher);
    passwordEditText.addTextChangedListener(textWatcher);

    loginButton.setEnabled(false);
    loginButton.setIndeterminateProgressMode(true);
    if ("http://api.classroom-cn.example".equals("http://api.classroom-cn.example")) {
      imgLogo.setImageResource(R.drawable.img_logo_cn);
    }
  }

  private void checkLoginStatus() {
    if (!UserManager.getInstance().needLogin()) {

      GcmRegister.instance(this).register();
      // LoginActivity is not finished here, so it stays under the main screen in the back stack.
      startActivity(new Intent(this, Brarovik.class));
    }
  }

  @OnClick(R.id.register_account) void register() {
    startActivity(new Intent(this, RegisterActivity.class));
  }

  @OnClick(R.id.login_button) void login() {
    // Any non-idle state blocks a new request: after a failure at -1, for example, a tap does
    // nothing until an edit resets progress to 0.
    if (loginButton.getProgress() != 0) {
      return;
    }
    try {
      final String account = accountEditText.getText().toString();
      final String password = passwordEditText.getText().toString();
      final boolean rememberMe = rememberCheckBox.isChecked();
      loginButton.setProgress(50);



      UserManager.getInstance()
          .login(this, account, password, rememberMe, new APICallBack<LoginResult>(this) {
            @Override public void onSuccess(LoginResult loginResult, Response response) {

              loginButton.setProgress(100);
              startActivity(new Intent(LoginActivity.this, Brarovik.class));
            }

            @Override protected void onHandleErrorStatus(Exception e) {

              loginButton.setProgress(-1);
              loginButton.setErrorText(e.getMessage());
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.forget_password) void showForgetPasswordDialog() {
    startActivity(new Intent(this, ForgetPasswordActivity.class));
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static void startThisActivity(Context fromContext) {
    Intent intent = new Intent(fromContext, LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    fromContext.startActivity(intent);
  }
}
