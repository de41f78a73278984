/*
 * Connects a RewardDialog to its inflated layout. The constructor finds three views by id, stores
 * them in the dialog's fields, and routes clicks on the edit, close and confirm views to the
 * dialog's click method. unbind reverses this and may be called only once; a second call throws
 * because target is already null.
 */
package com.galmerel.chow.module.publish.dialog;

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

public class RewardDialog_ViewBinding implements Unbinder {
  private RewardDialog target;

  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  private View viewIvClose;

  private View viewIvEdit;

  private View viewBtConfirm;

  @UiThread
  public RewardDialog_ViewBinding(RewardDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here, with the quoted field name in the error.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'click'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    viewIvEdit = view;
    // The debouncing listener ignores clicks that come in quick succession, so rapid repeated taps
    // do not all reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'click'");
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.etMoney = null;
    target.ivEdit = null;

    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
