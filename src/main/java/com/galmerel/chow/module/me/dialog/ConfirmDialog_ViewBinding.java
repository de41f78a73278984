/*
 * Connects ConfirmDialog's three TextViews to views found in the inflated root and routes clicks
 * on both buttons to ConfirmDialog.click. It keeps the two button views so that unbind can detach
 * their listeners and clear the dialog's fields. unbind works only once, and a second call throws
 * IllegalStateException.
 */
package com.galmerel.chow.module.me.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View tvNegativeView;
  private View tvPositiveView;

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws, and the description string names the affected field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_negative, "field 'tvNegative' and method 'click'");
    target.tvNegative = Utils.castView(view, R.id.tv_negative, "field 'tvNegative'", TextView.class);
    tvNegativeView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not call click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_positive, "field 'tvPostive' and method 'click'");
    target.tvPostive = Utils.castView(view, R.id.tv_positive, "field 'tvPostive'", TextView.class);
    tvPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call fails at the null check above.
    this.target = null;

    target.tvTitle = null;
    target.tvNegative = null;
    target.tvPostive = null;

    // Detaching the listeners stops the views from calling into the dialog after unbind.
    tvNegativeView.setOnClickListener(null);
    tvNegativeView = null;
    tvPositiveView.setOnClickListener(null);
    tvPositiveView = null;
  }
}
