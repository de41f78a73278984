/*
 * Looks up the views of an InProcessTaskActivity layout by id, stores them in the activity's
 * fields and sends the clicks of six views to its click(View) method. Four of the clickable views
 * are also stored as activity fields. ll_phone and lt_main_title_right only get a listener. Each
 * clickable view is also kept in a private field, so unbind can remove its listener, which holds
 * the activity. unbind nulls the activity fields and the listeners and may run only once.
 */
package com.galmerel.chow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class InProcessTaskActivity_ViewBinding implements Unbinder {
  private InProcessTaskActivity target;

  /**
   * These clickable views are kept here, not only on the activity, so unbind can still reach them
   * to drop their listeners.
   */
  private View viewTvOwnerCancel;

  private View viewTvOwnerAction;

  private View viewTvReceiveCancel;

  private View viewTvReceiveAction;

  private View viewLlPhone;

  private View viewLtMainTitleRight;

  @UiThread
  public InProcessTaskActivity_ViewBinding(InProcessTaskActivity target) {
    // Using the decor view as the source lets any id in the activity's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InProcessTaskActivity_ViewBinding(final InProcessTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from the layout. A renamed id therefore fails at bind time rather than causing a
    // later null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.llPlace = Utils.findRequiredViewAsType(source, R.id.ll_place, "field 'llPlace'", LinearLayout.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llOwner = Utils.findRequiredViewAsType(source, R.id.ll_owner, "field 'llOwner'", LinearLayout.class);
    target.llReceive = Utils.findRequiredViewAsType(source, R.id.ll_receive, "field 'llReceive'", LinearLayout.class);
    // A view that is both a field and a click target is found once as a plain View and then cast.
    // The same object gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_owner_cancel, "field 'tvOwnerCancel' and method 'click'");
    target.tvOwnerCancel = Utils.castView(view, R.id.tv_owner_cancel, "field 'tvOwnerCancel'", TextView.class);
    viewTvOwnerCancel = view;
    // The debouncing listener drops a click that arrives while another ButterKnife click is still
    // being handled, such as a quick double tap on cancel and action. target.click gets every
    // click of this screen, so it must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_owner_action, "field 'tvOwnerAction' and method 'click'");
    target.tvOwnerAction = Utils.castView(view, R.id.tv_owner_action, "field 'tvOwnerAction'", TextView.class);
    viewTvOwnerAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive_cancel, "field 'tvReceiveCancel' and method 'click'");
    target.tvReceiveCancel = Utils.castView(view, R.id.tv_receive_cancel, "field 'tvReceiveCancel'", TextView.class);
    viewTvReceiveCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive_action, "field 'tvReceiveAction' and method 'click'");
    target.tvReceiveAction = Utils.castView(view, R.id.tv_receive_action, "field 'tvReceiveAction'", TextView.class);
    viewTvReceiveAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // The description names only the method, since this view has no field on the activity. The
    // lookup still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'click'");
    viewLlPhone = view;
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
    InProcessTaskActivity target = this.target;
    // Bindings are single-use. target is cleared before the fields, so any later call sees null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.llPlace = null;
    target.tvPlace = null;
    target.tvPhone = null;
    target.llOwner = null;
    target.llReceive = null;
    target.tvOwnerCancel = null;
    target.tvOwnerAction = null;
    target.tvReceiveCancel = null;
    target.tvReceiveAction = null;
    target.mapView = null;

    // Setting each listener to null releases the anonymous listener that holds the activity. The
    // private view fields are nulled afterwards so the views can be freed too.
    viewTvOwnerCancel.setOnClickListener(null);
    viewTvOwnerCancel = null;
    viewTvOwnerAction.setOnClickListener(null);
    viewTvOwnerAction = null;
    viewTvReceiveCancel.setOnClickListener(null);
    viewTvReceiveCancel = null;
    viewTvReceiveAction.setOnClickListener(null);
    viewTvReceiveAction = null;
    viewLlPhone.setOnClickListener(null);
    viewLlPhone = null;
    viewLtMainTitleRight.setOnClickListener(null);
    viewLtMainTitleRight = null;
  }
}
