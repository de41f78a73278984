/*
 * Lets the user top up the account balance by entering an amount and paying through the Ping++
 * payment UI. Tapping buy checks the amount and opens the channel picker. The picked channel
 * triggers a charge request, and the server's reply is handed to Ping++ to pay. When a launched
 * activity returns through onActivityResult, the saved charge id is sent back to confirm, and a
 * success posts a recharge notification and closes the screen. The channel and charge id fields
 * carry state between these asynchronous steps.
 */
package com.galmerel.chow.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChargeRequest;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.IPUtils;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;
import com.pingplusplus.ui.CHANNELS;
import com.pingplusplus.ui.ChannelListener;
import com.pingplusplus.ui.PaymentHandler;
import com.pingplusplus.ui.PingppUI;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeActivity extends BaseActivity {
   @BindView(R.id.toolbar) CustomToolbar mToolbar;
   @BindView(R.id.iv_wechat) ImageView ivWhchat;
   @BindView(R.id.iv_alipay) ImageView ivAlipay;
   @BindView(R.id.tv_buy) TextView tvBuy;
   @BindView(R.id.tv_balance) TextView tvBalance;
   @BindView(R.id.et_money) EditText etMoney;

  /**
   * Starts as WeChat. The tiles and the Ping++ picker both overwrite it, and the picker's choice
   * is the one recharge() sends.
   */
  private ChargeRequest.RechargeWayEnum channel = ChargeRequest.RechargeWayEnum.WX;
  private String balance;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_recharge;
  }

  @Override
  protected void initData() {
    // The caller passes the balance as a string extra, and it is shown as-is in initView.
    balance = getIntent().getStringExtra("balance");
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    mToolbar.setTitle("充值");
    mToolbar.setLeftFinish();
    tvBalance.setText("账户余额：" + this.balance + "元");
    // Disabling long-click and selection keeps the copy/paste menu off the amount field.
    etMoney.setLongClickable(false);
    etMoney.setTextIsSelectable(false);
    etMoney.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // String.matches must match the whole text, so the field is only cleared when it is
        // exactly "0". Text such as "05" or "0.5" stays.
        if (etMoney.getText().toString().matches("^0")) {
          etMoney.setText("");
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick({R.id.tv_buy, R.id.ll_wechat, R.id.ll_alipay}) void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_wechat:
        ivWhchat.setBackgroundResource(R.drawable.selected);
        ivAlipay.setBackgroundResource(R.drawable.unselected);
        channel = ChargeRequest.RechargeWayEnum.WX;
        break;
      case R.id.ll_alipay:
        ivWhchat.setBackgroundResource(R.drawable.unselected);
        ivAlipay.setBackgroundResource(R.drawable.selected);
        channel = ChargeRequest.RechargeWayEnum.ALIPAY;
        break;
      case R.id.tv_buy:
        // An empty amount stops here. Otherwise the text is parsed later in recharge().
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
          tip("请输入充值余额");
          return;
        }
        showPaymentChannels();
        break;
    }
  }

  private void showPaymentChannels() {
    // Only Alipay is enabled in the picker.
    PingppUI.enableChannels(CHANNELS.ALIPAY);
    PingppUI.showPaymentChannels(RechargeActivity.this, new ChannelListener() {
      @Override public void selectChannel(String channelName) {
        // Any channel name other than "alipay" maps to WeChat.
        if (TextUtils.equals(channelName, "alipay")) {
          channel = ChargeRequest.RechargeWayEnum.ALIPAY;
        } else {
          channel = ChargeRequest.RechargeWayEnum.WX;
        }
        recharge();
      }
    });
  }

  private void recharge() {
    String moneyText = etMoney.getText().toString();
    double money = Double.parseDouble(moneyText);
    ChargeRequest charge = new ChargeRequest();
    // Converts yuan to fen: "12.34" becomes 1234, and rounding absorbs any floating-point error in
    // money * 100.
    charge.amount = (int) Math.round(money * 100);
    charge.channel = channel;
    charge.ip = IPUtils.getIpAddress(mActivity);
    // The request runs on the IO scheduler and its callbacks on the main thread, so tip() and the
    // Ping++ UI can touch views.
    HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
        .applyCharge(charge)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ChowResult<String>>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(ChowResult<String> result) {
            Logger.e(result.result);
            if (result.code == 0) {
              try {
                // The result string is the charge object as JSON. Its "id" is kept for the
                // confirmation call, and the whole string is passed to createPay.
                JSONObject object = new JSONObject(result.result);
                chargeId = (String ) object.get("id");
              } catch (JSONException e) {
                e.printStackTrace();
              }
              PingppUI.createPay(RechargeActivity.this, result.result, new PaymentHandler() {

                @Override
                public void handlePaymentResult(Intent data) {
                  data.getExtras().getInt("code");
                  data.getExtras().getString("result");
                }
              });
            } else {
              tip(result.message);
            }
          }
        });
  }

  /**
   * Set from the charge reply in recharge() and read by confirmChargeResult(). It stays null until
   * a code-0 reply is parsed.
   */
  private String chargeId;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Runs for every request code and result code, so confirmation is attempted whenever a
    // launched activity returns here.
    confirmChargeResult();
  }

  private void confirmChargeResult() {
    HttpManager.getInstance()
        .getRetrofit("https://203.0.113.10:8080")
        .confirmChargeResult(chargeId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ChowResult<Boolean>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(ChowResult<Boolean> result) {
            // Only a null result counts as failure; a non-null Boolean takes the success path
            // whatever its value.
            if (result.result != null) {
              tip("充值成功");
              // Posts the recharge notification through NotificationUtil before closing, so
              // registered observers learn of the top-up.
              NotificationUtil.getInstance().postNotificationName(NotificationUtil.recharge);
              finish();
            } else {
              tip("充值失败，请稍后重试");
            }
          }
        });
  }
}
