/*
 * Shows the user's masked phone number and whether a pay password exists, both read from the user
 * JSON stored in SPUtils. The pay-password row opens SecurityCodeActivity in set or reset mode,
 * depending on that flag. A REFRESH_USERINFO event on EventBus reloads the stored user, so the row
 * stays current after a password is set on another screen.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.activity.SecurityCodeActivity;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.event.MessageEvent;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.widget.CustomToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecuritySettingActivity extends BaseActivity {
  @BindView(R.id.toolbar) CustomToolbar mToolbar;
  @BindView(R.id.tv_phone) TextView tvPhone;
  @BindView(R.id.tv_type) TextView tvType;

  private UserInfoDTO userInfo;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_secturity_setting;
  }

  @Override
  protected void initData() {
    // Deserialized from preferences on each call. initView, the event handler and click() all
    // dereference it.
    userInfo =
        GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // Registered before any event can arrive, so the REFRESH_USERINFO handler receives posts from
    // screens opened from here.
    EventBus.getDefault().register(this);
    mToolbar.setTitle("安全管理");
    mToolbar.setLeftFinish();
    tvPhone.setText(
        userInfo.getPhoneNumber().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    if (userInfo.isSetPayPassword()) {
      tvType.setText("重置支付密码");
    } else {
      tvType.setText("设置支付密码");
    }
  }

  // A pay password set or reset meanwhile (REFRESH_USERINFO) switches the row's text and action.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void Event(MessageEvent event) {
    if (event.getMessage() == MessageEvent.REFRESH_USERINFO) {
      // Re-reads the stored user, which SetPayPwdActivity updates before it posts this event.
      initData();
      tvType.setText(userInfo.isSetPayPassword() ? "重置支付密码" : "设置支付密码");
    }
  }

  @OnClick({R.id.ll_phone, R.id.ll_pwd, R.id.ll_set_pay_pwd}) void click(View view) {
    switch (view.getId()) {
      case R.id.ll_phone:

        break;
      case R.id.ll_pwd:
        launch(ChangePwdActivity.class);
        break;
      case R.id.ll_set_pay_pwd:
        if (userInfo.isSetPayPassword()) {
          SecurityCodeActivity.start(this, SecurityCodeActivity.RESET_PAY_PWD);
        } else {
          SecurityCodeActivity.start(this, SecurityCodeActivity.SET_PAY_PWD);
        }
        break;
    }
  }
}
