/*
 * Handles the first step of password recovery. The user types a phone number, requests a
 * verification code, then submits the phone and the code to be verified. Two text watchers share
 * the phoneLegal flag and both call refreshNextStatus, so the next button is enabled only when the
 * phone passes PatternUtils.isMobileNO and the code is exactly four characters. Tapping get-code
 * starts a countdown on tvEnterCode and calls getVerifyCode. Tapping next calls verifyCode and, on
 * code 0, hands the phone and the server's returned string to SetPwdActivity.
 */
package com.galmerel.chow.activity;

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
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.CountDownTimerUtils;
import com.galmerel.chow.util.PatternUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 忘记密码
 */
public class ForgotPwdActivity extends BaseActivity {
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
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Result of the last phone-number check, written only by the phone watcher and read by
     * refreshNextStatus and getEnterCode. It starts false, so neither action is allowed before any
     * input.
     */
    private boolean phoneLegal = false;

    @Override
    protected void initData() {
        BaseApplication.addLoginFinish(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The button starts unclickable; only refreshNextStatus turns it on once both inputs are
        // valid.
        btNext.setClickable(false);
        etEnterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every code edit because the four-character rule depends on this
                // field.
                refreshNextStatus();
            }
        });
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed before the visibility branch so that refreshNextStatus below sees the
                // value for the current text.
                phoneLegal = PatternUtils.isMobileNO(s.toString());
                // Non-empty input shows the clear button, and shows the tip only while the number
                // fails the check; empty input hides both, so a cleared field shows no error.
                if (s.length() > 0) {
                    phoneClear.setVisibility(View.VISIBLE);
                    tvPhoneTip.setVisibility(phoneLegal ? View.INVISIBLE : View.VISIBLE);
                } else {
                    phoneClear.setVisibility(View.GONE);
                    tvPhoneTip.setVisibility(View.INVISIBLE);
                }
                refreshNextStatus();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forgot_pwd;
    }

    @OnClick({R.id.phone_clear, R.id.get_enter_code, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_clear:
                // Clearing the text fires the phone watcher, which hides the clear button and tip
                // and recomputes phoneLegal and the button state.
                etPhoneNumber.setText("");
                break;
            case R.id.get_enter_code:
                getEnterCode();
                break;
            case R.id.bt_next:
                next();
                break;
        }
    }

    /**
     * Sends the typed phone and code for verification on the io scheduler and handles the reply on
     * the main thread.
     */
    private void next() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .verifyCode(etPhoneNumber.getText().toString(), etEnterCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<String>>() {
                    @Override
                    public void onNext(ChowResult<String> result) {
                        // Any non-zero code is a failure; the server message is shown and the user
                        // stays on this screen.
                        if (result.code != 0) {
                            tip(result.message);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("phone",etPhoneNumber.getText().toString());
                        // The value passed on as "code" is the result string returned by the
                        // server, not the text typed into etEnterCode.
                        bundle.putString("code",result.result);
                        launch(SetPwdActivity.class,bundle);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    private void refreshNextStatus() {
        // Enabled only when both conditions hold. For example, a legal phone with "123" stays gray
        // and unclickable, while "1234" turns it on with the register background. The same
        // expression drives both calls, so clickability and appearance never diverge.
        btNext.setClickable(phoneLegal && etEnterCode.getText().toString().length() == 4);
        btNext.setBackgroundResource(phoneLegal && etEnterCode.getText().toString().length() == 4
                ? R.drawable.bt_bg_register : R.drawable.bt_bg_login_gray);
    }

    private void getEnterCode() {
        // Refuses to request a code for a number that failed the check, so neither the request nor
        // the countdown starts.
        if (!phoneLegal) {
            tip("请输入正确的手机号");
            return;
        }
        // The countdown starts before the request so the label reacts at once; each failure path
        // below stops it.
        final CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tvEnterCode, 20000, 1000);
        countDownTimerUtils.start();
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .getVerifyCode(etPhoneNumber.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        countDownTimerUtils.stop();
                        tip("获取验证码失败");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        // A reply with code 0 leaves the countdown running; any other code stops
                        // it and shows the server message.
                        if (result.code != 0) {
                            countDownTimerUtils.stop();
                            tip(result.message);
                        }
                    }
                });
    }
}
