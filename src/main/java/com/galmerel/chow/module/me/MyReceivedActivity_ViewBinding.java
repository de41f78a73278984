/*
 * Wires MyReceivedActivity's toolbar and RecyclerView fields and sends clicks on the toolbar's
 * right title view to click(View) through a debounced listener. With the one-argument constructor,
 * views are found under the window's decor view. unbind() clears the fields and the listener and
 * throws if it runs twice.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class MyReceivedActivity_ViewBinding implements Unbinder {
  private MyReceivedActivity target;

  /**
   * Stored so unbind() can remove the listener; the activity itself holds no field for this view.
   */
  private View ltMainTitleRightView;

  @UiThread
  public MyReceivedActivity_ViewBinding(MyReceivedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyReceivedActivity_ViewBinding(final MyReceivedActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    // The right title view is required; if the layout lacks it, binding fails before the activity
    // can use any field.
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
    MyReceivedActivity target = this.target;
    // target doubles as the bound flag: non-null until the first unbind(), after which any further
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rvView = null;

    ltMainTitleRightView.setOnClickListener(null);
    ltMainTitleRightView = null;
  }
}
