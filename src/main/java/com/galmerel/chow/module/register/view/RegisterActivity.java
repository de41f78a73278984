/*
 * Registers an account from a phone number, a four-character SMS code and a password. Text
 * watchers on the phone and password fields update their validity flags, while the code is checked
 * each time it is needed. refreshRegisterStatus enables and colours the button only when all three
 * checks pass. getEnterCode starts a countdown on the code label and asks the server for a code.
 * register checks the inputs again, sends the hashed password with the current position, and on
 * success opens login and closes this screen.
 */
package com.galmerel.chow.module.register.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.LocationInfo;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.module.me.ProtocolActivity;
import com.galmerel.chow.util.CountDownTimerUtils;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.util.PatternUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册: phone number, SMS code and password. The account is created at the current location; on
 * success the user goes on to the login screen.
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_username)
    EditText etPhoneNumber;
    @BindView(R.id.phone_clear)
    View phoneClear;
    @BindView(R.id.tv_phone_tip)
    TextView tvPhoneTip;
    @BindView(R.id.et_enter_code)
    EditText etEnterCode;
    @BindView(R.id.tv_enter_code)
    TextView tvEnterCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_pwd_tip)
    TextView tvPwdTip;
    @BindView(R.id.bt_register)
    Button btRegister;

    /**
     * Recomputed only by the text watchers. The code check keeps no flag and reads the field each
     * time.
     */
    private boolean phoneLegal = false;
    private boolean pwdLegal = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        BaseApplication.addLoginFinish(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Starts unclickable because no watcher has run yet; register still checks every input
        // itself.
        btRegister.setClickable(false);

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneLegal = PatternUtils.isMobileNO(s.toString());
                // An empty field hides both the clear control and the tip, so no error is shown
                // before typing.
                if (s.length() > 0) {
                    phoneClear.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the tip's space, so the form does not shift
                    // as it toggles.
                    tvPhoneTip.setVisibility(phoneLegal ? View.INVISIBLE : View.VISIBLE);
                } else {
                    phoneClear.setVisibility(View.GONE);
                    tvPhoneTip.setVisibility(View.INVISIBLE);
                }
                refreshRegisterStatus();
            }
        });
        etEnterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshRegisterStatus();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length is checked: "abc123" (6 characters) passes, "abc12" fails.
                pwdLegal = s.length() >= 6;
                if (s.length() == 0) {
                    tvPwdTip.setVisibility(View.INVISIBLE);
                } else {
                    tvPwdTip.setVisibility(pwdLegal ? View.INVISIBLE : View.VISIBLE);
                }
                refreshRegisterStatus();
            }
        });
    }

    @OnClick({R.id.phone_clear, R.id.get_enter_code, R.id.bt_register, R.id.tv_protocols})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_clear:
                // Emptying the field fires the phone watcher, which resets phoneLegal, hides the
                // clear control and tip, and refreshes the button.
                etPhoneNumber.setText("");
                break;
            case R.id.get_enter_code:
                getEnterCode();
                break;
            case R.id.bt_register:
                register();
                break;
            case R.id.tv_protocols:
                launch(ProtocolActivity.class);
                break;
        }
    }

    private boolean codeLegal() {
        // Exactly four characters with no digit check: "12a4" passes, while "123" and "12345"
        // fail.
        return etEnterCode.getText().toString().length() == 4;
    }

    private void refreshRegisterStatus() {
        // Clickability and the background both follow the same three checks, so the grey
        // background always goes with a button that cannot be clicked.
        btRegister.setClickable(phoneLegal && codeLegal() && pwdLegal);
        btRegister.setBackgroundResource(phoneLegal && codeLegal() && pwdLegal
                ? R.drawable.bt_bg_register : R.drawable.bt_bg_login_gray);
    }

    private void getEnterCode() {
        // A malformed number gets its tip and no code is requested.
        if (!phoneLegal) {
            tvPhoneTip.setVisibility(View.VISIBLE);
            return;
        }
        // CountDownTimerUtils gets the code label, 20000 and 1000. It starts before the request is
        // sent and nothing here stops it if the request fails.
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tvEnterCode, 20000, 1000);
        countDownTimerUtils.start();
        // Runs on the io scheduler and delivers on the main thread so tip can touch the UI. Only a
        // nonzero code is reported; a successful send shows nothing.
        HttpManager.getInstance().getService()
                .getVerifyCode(etPhoneNumber.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        if (result.code != 0) {
                            tip(result.message);
                        }
                    }
                });
    }

    private void register() {
        // Checks run phone, then code, then password, and stop at the first failure, so each tap
        // shows one hint.
        if (!phoneLegal) {
            tvPhoneTip.setVisibility(View.VISIBLE);
            return;
        }
        if (!codeLegal()) {
            tip("请输入四位验证码");
            return;
        }
        if (!pwdLegal) {
            tvPwdTip.setVisibility(View.VISIBLE);
            return;
        }
        // The account starts at the position of the last location fix.
        LocationInfo locationInfo = BaseApplication.locationInfo;
        // Only the MD5Util.getPassword form of the password is sent, never the typed text.
        HttpManager.getInstance().getService()
                .register(etPhoneNumber.getText().toString(), MD5Util.getPassword(etPassword.getText().toString()),
                        etEnterCode.getText().toString(), locationInfo.latitude, locationInfo.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<String>>() {
                    @Override
                    public void onNext(ChowResult<String> result) {
                        if (result.code == 0) {
                            tip("注册成功，请登录");
                            // Launched before finish, so once the user moves on to login this
                            // screen is gone from the back stack.
                            launch(LoginActivity.class);
                            finish();
                        } else {
                            tip(result.message);
                        }
                    }
                });
    }
}
