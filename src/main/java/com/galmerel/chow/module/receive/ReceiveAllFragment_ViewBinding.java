/*
 * Butter Knife binding for ReceiveAllFragment. The constructor looks up three views by id in the
 * inflated source view and assigns them to the fragment's fields, and unbind clears those fields.
 */
package com.galmerel.chow.module.receive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerel.chow.R;

public class ReceiveAllFragment_ViewBinding implements Unbinder {
  private ReceiveAllFragment target;

  @UiThread
  public ReceiveAllFragment_ViewBinding(ReceiveAllFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and names
    // the field in the error.
    target.rvAll = Utils.findRequiredViewAsType(source, R.id.rv_all, "field 'rvAll'", RecyclerView.class);
    target.tvNoTask = Utils.findRequiredViewAsType(source, R.id.tv_no_task, "field 'tvNoTask'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveAllFragment target = this.target;
    // Because target is set to null on the first call, a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAll = null;
    target.tvNoTask = null;
    target.refreshLayout = null;
  }
}
