/*
 * Looks up WalletActivity's toolbar, balance text and refresh layout, and routes taps on five
 * further views to the activity's click method. Those five views get no activity field. They are
 * kept only in this object so that unbind can detach their listeners after clearing the activity's
 * fields.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity holds no reference to this view.
   */
  private View viewTvRecharge;

  private View viewTvWithdraw;

  private View viewLlBuy;

  private View viewLlExtras;

  private View viewLtMainTitleRight;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing from the tree, so a layout without
    // one of these ids cannot be bound.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // Looked up as a plain View, with no cast, because only its click is used.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'click'");
    viewTvRecharge = view;
    // ButterKnife's DebouncingOnClickListener ignores a tap that comes before the previous
    // debounced tap has been handled, so a quick double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views share one click method, which has to tell them apart by the view passed
        // in.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'click'");
    viewTvWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy, "method 'click'");
    viewLlBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_extras, "method 'click'");
    viewLlExtras = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_main_title_right, "method 'click'");
    viewLtMainTitleRight = view;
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
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else so that a failure further down still counts as unbound.
    this.target = null;

    target.mToolbar = null;
    target.tvBalance = null;
    target.refreshLayout = null;

    // Listeners are removed before the references are dropped, so a view that outlives the binding
    // no longer calls into the activity.
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewTvWithdraw.setOnClickListener(null);
    viewTvWithdraw = null;
    viewLlBuy.setOnClickListener(null);
    viewLlBuy = null;
    viewLlExtras.setOnClickListener(null);
    viewLlExtras = null;
    viewLtMainTitleRight.setOnClickListener(null);
    viewLtMainTitleRight = null;
  }
}
