/*
 * Butter Knife binding for ReceiveMyFragment. The constructor finds the list, the empty-state text
 * and the refresh layout by id and assigns them to the fragment, and unbind sets those fields back
 * to null.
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

public class ReceiveMyFragment_ViewBinding implements Unbinder {
  private ReceiveMyFragment target;

  @UiThread
  public ReceiveMyFragment_ViewBinding(ReceiveMyFragment target, View source) {
    this.target = target;

    // Throws at bind time if any required id is missing from the layout or has the wrong view
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerView'", RecyclerView.class);
    target.tvNoTask = Utils.findRequiredViewAsType(source, R.id.tv_no_task, "field 'tvNoTask'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveMyFragment target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNoTask = null;
    target.refreshLayout = null;
  }
}
