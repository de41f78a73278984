/*
 * Withdrawal form that takes an amount, an account and a name, checks the amount against a balance
 * passed in the launching Intent, and asks for a payment password before sending the request. A
 * tap on tv_withdraw runs check, then the balance comparison, then auth. auth's PayPasswordDialog
 * passes the entered password through MD5Util.getPayPassword into withdraw. withdraw converts the
 * amount to hundredths, sends the request on an I/O thread and handles the reply on the main
 * thread, finishing the screen only on code 0 with a true result.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.WithdrawRequest;
import com.galmerel.chow.common.dialog.PayPasswordDialog;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.widget.CustomToolbar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AliWithdrawActivity extends BaseActivity {

    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;

    private String account;
    private String money;
    /**
     * Read in initData from the "balance" Intent extra as a string, and parsed only when compared
     * with the amount.
     */
    private String balance;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ali_withdraw;
    }

    @Override
    protected void initData() {
        balance = getIntent().getStringExtra("balance");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("支付宝提现");
        mToolbar.setLeftFinish();

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // String.matches tests the whole text, so only a field holding exactly "0" is
                // cleared, which keeps typed input from starting with 0. The setText runs this
                // watcher again with empty text, which does not match, so it stops there.
                if (etMoney.getText().toString().matches("^0")) {
                    etMoney.setText("");
                }
            }

            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.tv_withdraw)
    void click(){
        if(check()){
            money = etMoney.getText().toString();
            // Both strings are compared as doubles; e.g. balance "10" and amount "12.5" shows the
            // insufficient-balance tip and never opens the password dialog.
            if(Double.valueOf(balance)<Double.valueOf(money)){
                tip("余额不足");
                return;
            }
            auth();
        }
        else{
            tip("请输入正确金额和支付宝账号");
        }
    }

    private void auth(){
        PayPasswordDialog dialog = new PayPasswordDialog();
        Bundle bundle = new Bundle();
        // The dialog receives the amount as text; e.g. "12.5" becomes "12.5 元".
        bundle.putString("money",String.format("%s 元",money));
        dialog.setArguments(bundle);
        dialog.setOnPasswordListener(new PayPasswordDialog.OnPasswordListener() {
            @Override public void onPassword(String password) {
                withdraw(MD5Util.getPayPassword(password));
            }
        });
        dialog.show(getSupportFragmentManager(), "PayPasswordDialog");
    }
    private boolean check(){
        // Passes when all three fields hold text; it does not parse the amount.
        return !TextUtils.isEmpty(etMoney.getText().toString())
                && !TextUtils.isEmpty(etAccount.getText().toString())
                && !TextUtils.isEmpty(etName.getText().toString());
    }

    private void withdraw(String password){
        WithdrawRequest request = new WithdrawRequest();
        // Math.round keeps a product such as 1233.9999 from being cut to 1233 by the int cast;
        // e.g. "12.34" gives 1234.
        request.withdrawMoney = (int)Math.round(Double.valueOf(money)*100);
        request.aliPayPhoneNumber =etAccount.getText().toString();
        request.name = etName.getText().toString();
        request.password = password;

        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080").withdrawByAli(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChowResult<Boolean>>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        tip("提现失败，请重试");
                    }

                    @Override public void onNext(ChowResult<Boolean> result) {
                        // A code 0 reply with a false result still shows the failure tip and keeps
                        // the screen open.
                        if (result.code == 0) {
                            if(result.result){
                                tip("提现成功，请耐心等待到账");
                                finish();
                            }
                            else{
                                tip("提现失败，请重试");
                            }

                        } else {
                            tip(result.message);
                        }
                    }
                });

    }
    private void getWxOpenId(){

    }
}
