/*
 * Lets the user buy extra distance, either permanent or, when the "isExtra" intent extra is true,
 * temporary. As a whole number of km is typed, a text watcher shows the price in etPrice. The buy
 * button checks the entry, asks for the pay password in PayPasswordDialog, and then calls
 * buyDistance or buyTemporaryDistance. Both send the distance times 1000 with the hashed password
 * and close the screen on success.
 */
package com.galmerel.chow.module.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.common.dialog.PayPasswordDialog;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.Locale;

public class BuyActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  CustomToolbar mToolbar;

  @BindView(R.id.et_price) EditText etPrice;
  @BindView(R.id.et_distance) EditText etDistance;
  @BindView(R.id.tv_tip) TextView tvTip;

  @BindView(R.id.tv_balance) TextView tvBalance;

  /**
   * Chooses the rate, the texts and the request. initView reads it, so initData must set it first.
   */
  private boolean isExtra = false;

  @SuppressLint("SetTextI18n")
  @Override
  protected void initData() {
    etDistance.setLongClickable(false);
    etDistance.setTextIsSelectable(false);
    isExtra = getIntent().getBooleanExtra("isExtra", false);
    tvBalance.setText("账户余额：" + getIntent().getStringExtra("balance") + "元");
    etDistance.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // matches() requires the whole text to equal "0", so a lone zero is wiped to empty, while
        // "05" is left alone.
        if (etDistance.getText().toString().matches("^0")) {
          etDistance.setText("");
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Price = distance × rate. A temporary 3 km × 0.5 gives "1.50元" and a permanent 3 km × 50
        // gives "150.00元"; an empty or zero entry shows "0元".
        if (!TextUtils.isEmpty(editable) && Integer.valueOf(editable.toString()) != 0) {
          BigDecimal distance = new BigDecimal(editable.toString());
          etPrice.setText(String.format(Locale.CHINESE, "%.2f元", distance.multiply(new BigDecimal(isExtra ? 0.5 : 50))));
        } else {
          etPrice.setText("0元");
        }
      }
    });
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    mToolbar.setTitle(isExtra ? "临时距离购买" : "永久距离购买");
    mToolbar.setLeftFinish();

    etDistance.setHint(isExtra ? "1KM=0.5元" : "1KM=50元");
    tvTip.setText(isExtra ? "你可以通过购买距离扩大你的临时影响力" : "你可以通过购买距离扩大你的影响力");
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_buy;
  }

  @OnClick(R.id.tv_buy)
  void click(View view) {
    if (view.getId() == R.id.tv_buy) {
      // An empty or zero distance stops here, before any dialog opens.
      if (TextUtils.isEmpty(etDistance.getText().toString()) || Integer.valueOf(etDistance.getText().toString()) == 0) {
        tip("请填写购买距离");
        return;
      }
      PayPasswordDialog payPasswordDialog = new PayPasswordDialog();
      Bundle bundle = new Bundle();
      // Passes the displayed price text, including its "元" suffix, for the dialog to show.
      bundle.putString("money", etPrice.getText().toString());
      payPasswordDialog.setArguments(bundle);
      payPasswordDialog.setOnPasswordListener(new PayPasswordDialog.OnPasswordListener() {
        @Override
        public void onPassword(String password) {
          // The raw password is hashed with MD5Util.getPayPassword before it is sent; isExtra
          // picks which purchase request is made.
          if (isExtra) {
            buyTemporaryDistance(MD5Util.getPayPassword(password));
          } else {
            buyDistance(MD5Util.getPayPassword(password));
          }
        }
      });
      payPasswordDialog.show(getSupportFragmentManager(), "PayPasswordDialog");
    }
  }

  /**
   * 购买永久距离
   */
  void buyDistance(String password) {
    // The distance is sent multiplied by 1000, so 3 km is sent as 3000. On code 0 the screen
    // closes; otherwise the server's message is shown.
    HttpManager.getInstance().execute(HttpManager.getInstance().getService().buyDistance(
            Integer.valueOf(etDistance.getText().toString()) * 1000, password),
            new MySubscriber<ChowResult<Boolean>>() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                tip("购买失败，请重试");
              }

              @Override
              public void onNext(ChowResult<Boolean> booleanChowResult) {
                Logger.e(booleanChowResult.innerMessage);
                if (booleanChowResult.code == 0) {
                  tip("购买成功");
                  finish();
                } else {
                  tip(booleanChowResult.message);
                }
              }
            });
  }

  /**
   * 购买临时距离
   */
  void buyTemporaryDistance(String password) {
    // Same flow as buyDistance, but against the temporary-distance request.
    HttpManager.getInstance().execute(HttpManager.getInstance().getService().buyTemporaryDistance(
            Integer.valueOf(etDistance.getText().toString()) * 1000, password),
            new MySubscriber<ChowResult<Boolean>>() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                tip("购买失败，请重试");
              }

              @Override
              public void onNext(ChowResult<Boolean> booleanChowResult) {
                Logger.e(booleanChowResult.innerMessage);
                if (booleanChowResult.code == 0) {
                  tip("购买成功");
                  finish();
                } else {
                  tip(booleanChowResult.message);
                }
              }
            });
  }

}
