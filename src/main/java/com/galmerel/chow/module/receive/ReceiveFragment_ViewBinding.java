/*
 * Butter Knife binding for ReceiveFragment. It looks up the two tab views, the pager and the
 * indicator frame, assigns them to the fragment, and routes clicks on both tabs to the fragment's
 * onClick. The clicked views are also kept in this object's own fields, so unbind can remove their
 * listeners as well as clear the fragment's fields.
 */
package com.galmerel.chow.module.receive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.ScrollViewPager;

public class ReceiveFragment_ViewBinding implements Unbinder {
  private ReceiveFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View tvAllClickView;

  private View tvReceiveClickView;

  @UiThread
  public ReceiveFragment_ViewBinding(final ReceiveFragment target, View source) {
    this.target = target;

    View view;
    // The lookup and the type cast are separate steps because the same view is also needed as a
    // plain View to attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllClickView = view;
    // Butter Knife's DebouncingOnClickListener ignores repeat clicks that come in quick succession
    // before it passes the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onClick'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    tvReceiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ScrollViewPager.class);
    target.flSwitch = Utils.findRequiredViewAsType(source, R.id.fl_switch, "field 'flSwitch'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveFragment target = this.target;
    // A second unbind throws because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.tvReceive = null;
    target.mViewPager = null;
    target.flSwitch = null;

    // The listeners are cleared so these views no longer point back to the fragment after
    // unbinding.
    tvAllClickView.setOnClickListener(null);
    tvAllClickView = null;
    tvReceiveClickView.setOnClickListener(null);
    tvReceiveClickView = null;
  }
}
