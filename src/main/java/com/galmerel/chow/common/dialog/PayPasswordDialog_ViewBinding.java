/*
 * Connects PayPasswordDialog's fields and click handler to views in its inflated layout, and
 * detaches them again. The constructor looks up the amount text and the password view by id. It
 * routes clicks on the close icon and the confirm button to the dialog's click method through
 * debouncing listeners. unbind reverses all of this and may run only once.
 */
package com.galmerel.chow.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.PasswordView;

public class PayPasswordDialog_ViewBinding implements Unbinder {

  private PayPasswordDialog target;

  private View viewIvClose;
  private View viewBtConfirm;

  @UiThread
  public PayPasswordDialog_ViewBinding(final PayPasswordDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers fail with a message naming the field or method when the id is
    // absent or has the wrong type.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tvMoney'", TextView.class);
    target.pw = Utils.findRequiredViewAsType(source, R.id.pw, "field 'pw'", PasswordView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
    viewIvClose = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one burst of
    // taps calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'click'");
    viewBtConfirm = view;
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
    PayPasswordDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.pw = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
