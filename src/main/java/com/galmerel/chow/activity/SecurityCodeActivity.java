/*
 * Screen that requests a verification code for the stored phone number and passes the entered code
 * on, to either set or reset the pay password. The type extra, read in initView, picks the heading
 * and which activity the confirm button opens. The phone field is only checked against a mobile
 * pattern to show a hint and a clear button, while the code request uses the number saved in
 * SPUtils. The confirm button becomes clickable only when the code field holds exactly four
 * characters. A static instance field points at the screen from initView until onDestroy.
 */
package com.galmerel.chow.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.ChangePayPwdActivity;
import com.galmerel.chow.module.me.SetPayPwdActivity;
import com.galmerel.chow.util.CountDownTimerUtils;
import com.galmerel.chow.util.PatternUtils;
import com.galmerel.chow.util.SPUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SecurityCodeActivity extends BaseActivity {

    /**
     * Values for the type extra. start puts one of them in the intent, and next uses it to choose
     * the following screen.
     */
    public static int SET_PAY_PWD = 100;
    public static int RESET_PAY_PWD = 101;
    /**
     * Updated on each phone edit, but used only to toggle the hint.
     */
    private boolean phoneLegal = false;

    public static void start(Activity activity, int type){
        Intent intent = new Intent(activity, SecurityCodeActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.et_username)
    EditText etPhoneNumber;
    @BindView(R.id.rl_phone)
    View rlPhone;
    @BindView(R.id.phone_clear)
    View phoneClear;
    @BindView(R.id.tv_phone_tip)
    TextView tvPhoneTip;
    @BindView(R.id.et_enter_code)
    EditText etEnterCode;
    @BindView(R.id.tv_enter_code)
    TextView tvEnterCode;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Set in initView and cleared in onDestroy. If two screens are open, the later one overwrites
     * it, and the first onDestroy clears it.
     */
    public static SecurityCodeActivity instance = null;
    private int type;

    private String phoneNum;
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_security_code;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        instance = this;

        // The confirm button starts unclickable; refreshConfirmStatus is the only place that can
        // turn it on.
        btConfirm.setClickable(false);


        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. The clear button shows for any text, the hint shows only
                // for non-empty text that fails the mobile check, and an empty field hides both.
                phoneLegal = PatternUtils.isMobileNO(s.toString());
                if (s.length() > 0) {
                    phoneClear.setVisibility(View.VISIBLE);
                    tvPhoneTip.setVisibility(phoneLegal?View.INVISIBLE:View.VISIBLE);
                } else {
                    phoneClear.setVisibility(View.GONE);
                    tvPhoneTip.setVisibility(View.INVISIBLE);
                }
                refreshConfirmStatus();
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
                refreshConfirmStatus();
            }
        });

        // Defaults to SET_PAY_PWD when the extra is absent. Any other value leaves the heading as
        // laid out and makes confirm do nothing.
        type = getIntent().getIntExtra("type", SET_PAY_PWD);

        if (type == SET_PAY_PWD){
            tvTip.setText("设置支付密码");
        }else if (type == RESET_PAY_PWD){
            tvTip.setText("重置支付密码");
        }

        // The code is requested for this stored number, not for the number typed into the phone
        // field.
        phoneNum = SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER);
    }

    /**
     * With exactly 4 characters the button is clickable and drawn with the register background.
     * Any other length, such as 3 or 5, makes it unclickable and grey.
     */
    private void refreshConfirmStatus() {
        btConfirm.setClickable(etEnterCode.getText().toString().length() == 4);
        btConfirm.setBackgroundResource(etEnterCode.getText().toString().length() == 4 ?
                R.drawable.bt_bg_register : R.drawable.bt_bg_login_gray);
    }

    @OnClick({R.id.get_enter_code, R.id.bt_confirm,R.id.phone_clear})
    public void next(View v) {
        switch (v.getId()) {
            case R.id.get_enter_code:
                getEnterCode();
                break;
            case R.id.bt_confirm:
                // The raw code is handed to the next screen without any check here.
                String code = etEnterCode.getText().toString();
                if (type == SET_PAY_PWD){
                    SetPayPwdActivity.start(this, code);
                }else if (type == RESET_PAY_PWD){
                    ChangePayPwdActivity.start(this, code);
                }
                break;
            case R.id.phone_clear:
                // Clearing the text fires afterTextChanged, which hides the clear button and the
                // hint.
                etPhoneNumber.setText("");
                break;
        }
    }

    /**
     * Result code 0 leaves the countdown running. A non-zero code or a failed call stops the
     * countdown and shows a tip. onCompleted does nothing.
     */
    private void getCode() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
                .getVerifyCode(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getEnterCode sets countDownTimerUtils before it calls getCode, so the
                        // field is non-null when this runs.
                        countDownTimerUtils.stop();
                        tip("获取验证码失败");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        if (result.code != 0) {
                            countDownTimerUtils.stop();
                            tip(result.message);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * The timer starts before the request so that an early error can stop it. Each tap builds a
     * new timer on tvEnterCode with 20000 and 1000 and replaces the field.
     */
    private void getEnterCode() {
        countDownTimerUtils = new CountDownTimerUtils(tvEnterCode, 20000, 1000);
        countDownTimerUtils.start();
        getCode();
    }
}
