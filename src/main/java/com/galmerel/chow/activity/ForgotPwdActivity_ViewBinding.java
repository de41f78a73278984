/*
 * Binds ForgotPwdActivity's views by looking them up under the given root and storing them into
 * the activity's fields. Clicks on the clear button, the get-code view and the next button are
 * routed to the activity's onClick. The three clickable views are also kept here, so unbind can
 * remove their listeners after the activity's fields are cleared.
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

public class ForgotPwdActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to detect a second unbind call.
   */
  private ForgotPwdActivity target;

  private View viewGetEnterCode;
  private View viewBtNext;
  private View viewPhoneClear;

  @UiThread
  public ForgotPwdActivity_ViewBinding(ForgotPwdActivity target) {
    // Uses the window's decor view as the root, so every id must be found somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdActivity_ViewBinding(final ForgotPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so layout mismatches surface here.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_clear, "field 'phoneClear' and method 'onClick'");
    target.phoneClear = view;
    viewPhoneClear = view;
    // The debouncing listener drops repeated clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tv_phone_tip, "field 'tvPhoneTip'", TextView.class);
    target.etEnterCode = Utils.findRequiredViewAsType(source, R.id.et_enter_code, "field 'etEnterCode'", EditText.class);
    target.tvEnterCode = Utils.findRequiredViewAsType(source, R.id.tv_enter_code, "field 'tvEnterCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // get_enter_code has no field in the activity; its view is kept only here, for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.get_enter_code, "method 'onClick'");
    viewGetEnterCode = view;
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
    ForgotPwdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.phoneClear = null;
    target.tvPhoneTip = null;
    target.etEnterCode = null;
    target.tvEnterCode = null;
    target.btNext = null;

    // Listeners are removed through the locally kept references, since the activity's fields were
    // just set to null.
    viewPhoneClear.setOnClickListener(null);
    viewPhoneClear = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewGetEnterCode.setOnClickListener(null);
    viewGetEnterCode = null;
  }
}
