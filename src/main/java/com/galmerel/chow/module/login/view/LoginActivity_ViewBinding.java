/*
 * Connects LoginActivity's annotated fields and onClick handler to the views in its layout, and
 * undoes that in unbind. The one-argument constructor uses the window's decor view as the search
 * root. The two-argument constructor looks up each required view by id, stores it on the target,
 * and gives each of the four clickable views a DebouncingOnClickListener that forwards to
 * target.onClick. The clickable views are also kept here so unbind can remove their listeners
 * after it clears the target's fields.
 */
package com.galmerel.chow.module.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These four references let unbind detach listeners, including from tv_register, which has no
   * field on the activity.
   */
  private View viewForgotPwd;

  private View viewBtLogin;

  private View viewTvRegister;

  private View viewPhoneClear;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_clear, "field 'phoneClear' and method 'onClick'");
    target.phoneClear = view;
    viewPhoneClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tv_phone_tip, "field 'tvPhoneTip'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgot_pwd, "field 'forgotPwd' and method 'onClick'");
    target.forgotPwd = view;
    viewForgotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPwdTip = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'tvPwdTip'", TextView.class);
    // bt_login is looked up once as a plain View to hold the listener, then cast to Button for the
    // field.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    viewBtLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.phoneClear = null;
    target.tvPhoneTip = null;
    target.etPassword = null;
    target.forgotPwd = null;
    target.tvPwdTip = null;
    target.btLogin = null;

    // Removing the listeners stops the views from holding the activity through target.onClick.
    viewPhoneClear.setOnClickListener(null);
    viewPhoneClear = null;
    viewForgotPwd.setOnClickListener(null);
    viewForgotPwd = null;
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
  }
}
