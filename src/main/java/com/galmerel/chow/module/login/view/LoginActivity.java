/*
 * Login screen that checks the phone and password fields as the user types and lets the login
 * button act only once both pass. Each TextWatcher updates its flag and its tip and clear views,
 * then calls refreshLoginStatus to set the button's clickability and background. A login tap hands
 * the phone and the MD5Util.getPassword value to LoginPresenter, which calls back through the
 * LoginView methods. On success the token, phone, password value and a login flag are stored in
 * SPUtils, then MainActivity opens and this screen finishes.
 */
package com.galmerel.chow.module.login.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ForgotPwdActivity;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.login.presenter.LoginPresenter;
import com.galmerel.chow.module.register.view.RegisterActivity;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.util.PatternUtils;
import com.galmerel.chow.util.SPUtils;

public class LoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.et_username)
    EditText etPhoneNumber;
    @BindView(R.id.phone_clear)
    View phoneClear;
    @BindView(R.id.tv_phone_tip)
    TextView tvPhoneTip;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.forgot_pwd)
    View forgotPwd;
    @BindView(R.id.tv_pwd_tip)
    TextView tvPwdTip;
    @BindView(R.id.bt_login)
    Button btLogin;

    /**
     * Both flags start false and only the text watchers change them; refreshLoginStatus needs both
     * to be true.
     */
    private boolean phoneLegal = false;
    private boolean pwdLegal = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Starts unclickable so an empty form cannot be submitted before either watcher has run.
        btLogin.setClickable(false);

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneLegal = PatternUtils.isMobileNO(editable.toString());
                // The tip shows only for non-empty, invalid input: a partly typed number shows the
                // tip, while clearing the field hides both the tip and the clear button.
                if (editable.length() > 0) {
                    phoneClear.setVisibility(View.VISIBLE);
                    tvPhoneTip.setVisibility(phoneLegal? View.INVISIBLE:View.VISIBLE);
                }
                else{
                    phoneClear.setVisibility(View.GONE);
                    tvPhoneTip.setVisibility(View.INVISIBLE);
                }
                refreshLoginStatus();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A password of 6 or more characters passes; e.g. 5 characters sets pwdLegal false
                // and shows the tip, and 0 characters hides it.
                pwdLegal = editable.length()>=6;
                if(editable.length()==0){
                    tvPwdTip.setVisibility(View.INVISIBLE);
                }
                else{
                    tvPwdTip.setVisibility(pwdLegal? View.INVISIBLE:View.VISIBLE);
                }

                refreshLoginStatus();
            }
        });

    }

    /**
     * Called after every edit of either field, so the button follows the latest pair of flags.
     */
    private void refreshLoginStatus() {
        btLogin.setClickable(phoneLegal && pwdLegal);
        btLogin.setBackgroundResource(phoneLegal && pwdLegal ? R.drawable.bt_bg_register : R.drawable.bt_bg_login_gray);
    }

    @Override
    protected void initData() {
        BaseApplication.addLoginFinish(this);
        mLoginPresenter = new LoginPresenter(this);
    }

    @OnClick({R.id.phone_clear, R.id.forgot_pwd, R.id.bt_login,R.id.tv_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_clear:
                // Setting empty text fires the phone watcher, which clears phoneLegal, hides the
                // clear button and tip, and disables the button.
                etPhoneNumber.setText("");
                break;
            case R.id.forgot_pwd:
                launch(ForgotPwdActivity.class);
                break;
            case R.id.bt_login:

                // onLoginSuccess computes this same value again from the field when it stores the
                // password.
                mLoginPresenter.login(etPhoneNumber.getText().toString(), MD5Util.getPassword(etPassword.getText().toString()));
                break;
            case R.id.tv_register:
                launch(RegisterActivity.class);
                break;
        }
    }

    private LoginPresenter mLoginPresenter;

    @Override
    public void showProgress() {

    }

    @Override
    public void onFailure(Throwable e) {
        Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onLoginSuccess(String token) {
        SPUtils.getInstance().putString(SPUtils.LOGIN_TOKEN, token);
        SPUtils.getInstance().putString(SPUtils.PHONE_NUMBER,etPhoneNumber.getText().toString());
        SPUtils.getInstance().putString(SPUtils.USER_PASSWORD,MD5Util.getPassword(etPassword.getText().toString()));
        SPUtils.getInstance().putString(SPUtils.LOGIN_STATUS,"true");

        // Runs after the four SPUtils writes and before MainActivity is launched.
        HttpManager.getInstance().updateOkHttp();

        launch(MainActivity.class);
        finish();
    }

    @Override
    public void onLoginFailed(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
