/*
 * Wires an AliWithdrawActivity to its layout. The constructor looks up the toolbar and the amount,
 * account and name fields by id and stores them in the activity. Taps on the withdraw button are
 * routed to the activity's click(). unbind() undoes this and may be called only once; the activity
 * must not use those fields afterwards.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class AliWithdrawActivity_ViewBinding implements Unbinder {
  @UiThread
  public AliWithdrawActivity_ViewBinding(final AliWithdrawActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AliWithdrawActivity_ViewBinding(final AliWithdrawActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // Kept in a field only so unbind() can detach the listener later.
    viewTvWithdraw = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'click'");
    viewTvWithdraw.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AliWithdrawActivity target = this.target;
    // A second unbind() fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.etMoney = null;
    target.etAccount = null;
    target.etName = null;

    viewTvWithdraw.setOnClickListener(null);
    viewTvWithdraw = null;
  }

  private AliWithdrawActivity target;

  private View viewTvWithdraw;
}
