/*
 * Connects SecuritySettingActivity's toolbar and two text fields to their views. Clicks on the
 * phone, login-password and pay-password rows go to the activity's click method, which tells them
 * apart by id. Each row's listener is debounced, and the three row views are kept so unbind() can
 * remove the listeners. unbind() clears the fields first, then the listeners, and may run only
 * once.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class SecuritySettingActivity_ViewBinding implements Unbinder {
  private SecuritySettingActivity target;

  private View viewLlPhone;
  private View viewLlPwd;
  private View viewLlSetPayPwd;

  @UiThread
  public SecuritySettingActivity_ViewBinding(SecuritySettingActivity target) {
    // Resolving from the decor view requires the layout to be inflated already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecuritySettingActivity_ViewBinding(final SecuritySettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // The rows have no activity field. Their description strings only feed the error raised if the
    // id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'click'");
    viewLlPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pwd, "method 'click'");
    viewLlPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_pay_pwd, "method 'click'");
    viewLlSetPayPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecuritySettingActivity target = this.target;
    // Guards against unbinding twice; the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvPhone = null;
    target.tvType = null;

    viewLlPhone.setOnClickListener(null);
    viewLlPhone = null;
    viewLlPwd.setOnClickListener(null);
    viewLlPwd = null;
    viewLlSetPayPwd.setOnClickListener(null);
    viewLlSetPayPwd = null;
  }
}
