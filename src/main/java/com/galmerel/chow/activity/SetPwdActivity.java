/*
 * Lets a user set a new password after phone verification. initData reads the phone and the
 * one-time key from the intent extras, click checks the two entries, and resetPwd sends them to
 * the server. On a zero result code the stored login is cleared, every registered screen is closed
 * and the login screen opens. Any other code shows the server's message.
 */
package com.galmerel.chow.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.util.SPUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置新密码. Reached from ForgotPwdActivity with the phone number ("phone") and the one-time key
 * that /user/verifyCode returned ("code").
 */
public class SetPwdActivity extends BaseActivity {
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd1)
    EditText etPwd1;
    @BindView(R.id.bt_next)
    Button btNext;

    /**
     * phone and key are set in initData, which BaseActivity runs before initView, and resetPwd
     * uses them unchanged.
     */
    private String phone;
    private String key;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        key = bundle.getString("code");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    void click() {
        if (checkPwd()) {
            resetPwd();
        }
    }

    private boolean checkPwd() {
        String pwd = etPwd.getText().toString();
        // Length is counted in chars: "12345" is refused, while "123456" passes on to the match
        // check.
        if (pwd.length() < 6) {
            tip("密码必须大于等于六位");
            return false;
        }
        // The match is checked only after the length, so a short password gets the length message
        // even when the two entries differ.
        if (!TextUtils.equals(pwd, etPwd1.getText().toString())) {
            tip("两次密码输入不一致");
            return false;
        }
        return true;
    }

    private void resetPwd() {
        // The request runs on the io scheduler and its result is handled on the main thread. The
        // password is sent in the form MD5Util.getPassword returns, not as typed.
        HttpManager.getInstance().getService()
                .resetPassword(phone, key, MD5Util.getPassword(etPwd.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        // Code 0 means success. For any other code the server's message is shown
                        // as is.
                        if (result.code == 0) {
                            tip("密码重置成功，请重新登录");
                            // Same exit as ChangePwdActivity: the old session is dropped, every
                            // open screen is closed and the user logs in with the new password.
                            SPUtils.getInstance().putString(SPUtils.LOGIN_TOKEN, "");
                            SPUtils.getInstance().putString(SPUtils.LOGIN_STATUS, "");
                            BaseApplication.finish();
                            // This runs after BaseApplication.finish, so the login screen is not
                            // among the screens being closed.
                            launch(LoginActivity.class);
                        } else {
                            tip(result.message);
                        }
                    }
                });
    }
}
