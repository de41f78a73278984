/*
 * Lets the signed-in user change the login password. initData reads the cached user info from
 * SPUtils, initView shows the login name, and a confirm tap runs checkPwd before changePwd.
 * changePwd sends the phone number and the MD5Util forms of the old and new passwords on an IO
 * thread, then handles the reply on the main thread. A reply with code 0 blanks the stored token
 * and login status, calls BaseApplication.finish and opens LoginActivity, so the user must log in
 * again; any other code shows the server's message.
 */
package com.galmerel.chow.module.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.widget.CustomToolbar;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePwdActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_new_pwd_again)
    EditText etNewPwdAgain;

    private UserInfoDTO userInfo;

    @Override
    protected void initData() {
        // initView and changePwd both dereference userInfo, so this cached JSON must be parsed
        // before either of them runs.
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);

    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView(Bundle bundle) {
        mToolbar.setTitle("修改登录密码");
        mToolbar.setLeftFinish();
        // Prefixes the cached username with a login-name label.
        tvName.setText("登录名：" + userInfo.getUsername());
    }

    @SuppressWarnings("NonConstantResourceId")
    @OnClick({R.id.bt_confirm})
    void click(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The request goes out only when every input check passes.
                if (checkPwd()) {
                    changePwd();
                }
                break;
        }
    }


    /**
     * Checks run in order: the old password must be non-empty, the new one must have at least six
     * characters, and the repeat must match; the first failure shows its tip and returns false.
     * For example, a new password of 12345 fails the length check even if the repeat matches.
     */
    private boolean checkPwd() {
        if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
            tip("请输入原密码");
            return false;
        }

        String pwd = etNewPwd.getText().toString();
        if (pwd.length() < 6) {
            tip("密码必须大于等于六位");
            return false;
        }
        // TextUtils.equals compares content, so the same text typed in both fields passes.
        if (!TextUtils.equals(pwd, etNewPwdAgain.getText().toString())) {
            tip("新密码输入不一致");
            return false;
        }
        return true;
    }

    private void changePwd() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();

        // Both passwords pass through MD5Util.getPassword before sending, and the account is
        // identified by the phone number from the cached user info.
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .changePassword(userInfo.getPhoneNumber(), MD5Util.getPassword(oldPwd), MD5Util.getPassword(newPwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChowResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse error shows a generic failure tip and leaves the
                        // fields as typed.
                        tip("修改失败");
                    }

                    @Override
                    public void onNext(ChowResult<Object> result) {
                        if (result.code == 0) {
                            // Blanking the token and login status ends the session in shared
                            // preferences before the activity stack is closed and the login screen
                            // opens.
                            SPUtils.getInstance().putString(SPUtils.LOGIN_TOKEN, "");
                            SPUtils.getInstance().putString(SPUtils.LOGIN_STATUS, "");
                            BaseApplication.finish();
                            launch(LoginActivity.class);
                        } else {
                            tip(result.message);
                        }
                    }
                });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_pwd;
    }
}
