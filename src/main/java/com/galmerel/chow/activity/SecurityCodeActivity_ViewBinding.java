/*
 * Binds SecurityCodeActivity's views by id and routes taps on the clear icon, the confirm button
 * and the get-code view to the activity's next method, which switches on the view id. Each
 * required lookup throws if its id is missing under the root. unbind may be called only once; it
 * nulls the bound fields and removes the three listeners.
 */
package com.galmerel.chow.activity;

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

public class SecurityCodeActivity_ViewBinding implements Unbinder {
  private SecurityCodeActivity target;

  /**
   * Stored so unbind can clear their listeners. get_enter_code has no activity field, so
   * viewGetEnterCode is its only reference.
   */
  private View viewPhoneClear;

  private View viewConfirm;

  private View viewGetEnterCode;

  @UiThread
  public SecurityCodeActivity_ViewBinding(SecurityCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityCodeActivity_ViewBinding(final SecurityCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_clear, "field 'phoneClear' and method 'next'");
    // phoneClear and rlPhone are plain View fields, so no cast is checked for them.
    target.phoneClear = view;
    viewPhoneClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tv_phone_tip, "field 'tvPhoneTip'", TextView.class);
    target.etEnterCode = Utils.findRequiredViewAsType(source, R.id.et_enter_code, "field 'etEnterCode'", EditText.class);
    target.tvEnterCode = Utils.findRequiredViewAsType(source, R.id.tv_enter_code, "field 'tvEnterCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'next'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    viewConfirm = view;
    // Taps reach next, which opens the set or reset screen depending on type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
    target.rlPhone = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    view = Utils.findRequiredView(source, R.id.get_enter_code, "method 'next'");
    viewGetEnterCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityCodeActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.etPhoneNumber = null;
    target.phoneClear = null;
    target.tvPhoneTip = null;
    target.etEnterCode = null;
    target.tvEnterCode = null;
    target.btConfirm = null;
    target.rlPhone = null;

    // Each listener captured target, so removing it drops the view's hold on the activity.
    viewPhoneClear.setOnClickListener(null);
    viewPhoneClear = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewGetEnterCode.setOnClickListener(null);
    viewGetEnterCode = null;
  }
}
