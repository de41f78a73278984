/*
 * Connects a BuyActivity to its layout. The toolbar, the balance and tip texts, and the distance
 * and price fields are looked up by id and stored in the activity. Taps on the buy button go to
 * click(View). unbind() may run only once; it nulls those five fields and detaches the listener.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class BuyActivity_ViewBinding implements Unbinder {
  @UiThread
  public BuyActivity_ViewBinding(final BuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyActivity_ViewBinding(final BuyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a mismatched layout is caught as soon as the screen opens.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.etDistance = Utils.findRequiredViewAsType(source, R.id.et_distance, "field 'etDistance'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    viewTvBuy = Utils.findRequiredView(source, R.id.tv_buy, "method 'click'");
    viewTvBuy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() fail at the check above.
    this.target = null;

    target.mToolbar = null;
    target.tvBalance = null;
    target.etDistance = null;
    target.etPrice = null;
    target.tvTip = null;

    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
  }

  private BuyActivity target;

  private View viewTvBuy;
}
