/*
 * Wires MyPublishActivity's toolbar, RecyclerView and SwipeRefreshLayout fields, and routes the
 * toolbar's right title view to click(View) through a debounced listener. The one-argument
 * constructor uses the window's decor view as the lookup root, so every id must exist somewhere in
 * the activity's window. unbind() nulls those fields and detaches the listener, and it throws if
 * called a second time.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class MyPublishActivity_ViewBinding implements Unbinder {
  private MyPublishActivity target;

  /**
   * Kept only so unbind() can detach its click listener.
   */
  private View ltMainTitleRightView;

  @UiThread
  public MyPublishActivity_ViewBinding(MyPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPublishActivity_ViewBinding(final MyPublishActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The right title view must be present under source, or construction fails with the method
    // description in the message.
    view = Utils.findRequiredView(source, R.id.lt_main_title_right, "method 'click'");
    ltMainTitleRightView = view;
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
    MyPublishActivity target = this.target;
    // Guards against a second unbind(), which would otherwise touch already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rvView = null;
    target.refreshLayout = null;

    ltMainTitleRightView.setOnClickListener(null);
    ltMainTitleRightView = null;
  }
}
