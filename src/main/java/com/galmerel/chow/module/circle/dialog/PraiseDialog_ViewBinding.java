/*
 * Binds PraiseDialog to its layout. Two text views are looked up into fields, and the edit, close,
 * change and praise views each get a click listener that forwards to click. The edit icon is both
 * a field and a click source. unbind clears the fields and listeners and throws if called twice.
 */
package com.galmerel.chow.module.circle.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;

public class PraiseDialog_ViewBinding implements Unbinder {
  private PraiseDialog target;

  private View viewIvEdit;

  private View viewIvClose;

  private View viewTvChange;

  private View viewBtPraise;

  @UiThread
  public PraiseDialog_ViewBinding(PraiseDialog target, View source) {
    this.target = target;

    View view;
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    // iv_edit is found once as a plain View for the listener, then cast to ImageView for the
    // field; the message names both uses, so a missing or wrongly typed view reports both.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'click'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'click'");
    viewTvChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_praise, "method 'click'");
    viewBtPraise = view;
    // The debounced listener drops a second tap that arrives before the first is handled, so a
    // double tap opens one password dialog.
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
    PraiseDialog target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.etMoney = null;
    target.ivEdit = null;

    // Detaching the listeners drops their references to the dialog.
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
    viewBtPraise.setOnClickListener(null);
    viewBtPraise = null;
  }
}
