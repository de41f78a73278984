/*
 * Connects a SelectTimeDialog to its inflated layout. The constructor fills tvTime, etTime and
 * ivEdit from the layout and sends clicks on the edit, close, change and confirm views to the
 * dialog's click method. The view references kept here let unbind remove those listeners; unbind
 * clears the dialog's fields and then its own, and a second call throws.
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

public class SelectTimeDialog_ViewBinding implements Unbinder {
  private SelectTimeDialog target;

  private View viewIvClose;

  private View viewBtConfirm;

  private View viewTvChange;

  private View viewIvEdit;

  @UiThread
  public SelectTimeDialog_ViewBinding(SelectTimeDialog target, View source) {
    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.etTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'etTime'", EditText.class);
    // The edit icon is both a bound field and a click source, so it is found once and cast to
    // ImageView with its own error text.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'click'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    viewIvEdit = view;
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
    // tv_change has no field in the dialog; it is looked up only to receive clicks, and it must
    // still exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'click'");
    viewTvChange = view;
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
    SelectTimeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of touching views already
    // released.
    this.target = null;

    target.tvTime = null;
    target.etTime = null;
    target.ivEdit = null;

    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
