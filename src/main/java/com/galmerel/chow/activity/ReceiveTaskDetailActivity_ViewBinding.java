/*
 * Wires ReceiveTaskDetailActivity's view fields to the views in a layout and routes taps on six of
 * those views to the activity's click method. The constructor looks up each view by resource id,
 * casts it to the field's type and assigns it on the activity. Views that also take taps are kept
 * in private fields of this binder. unbind reverses all of this: it nulls the activity's fields
 * and detaches each stored listener, and it may be called only once.
 */
package com.galmerel.chow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class ReceiveTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private ReceiveTaskDetailActivity target;

  /**
   * Each of these six views carries a listener that calls target.click. They are held here only so
   * unbind can clear those listeners.
   */
  private View viewOwnerCancel;

  private View viewOwnerAction;

  private View viewReceiveAction;

  private View viewReceiveCancel;

  private View viewReceive;

  /**
   * tv_report is bound only for its click and has no matching field on the activity, so this is
   * the only reference kept to it.
   */
  private View viewReport;

  @UiThread
  public ReceiveTaskDetailActivity_ViewBinding(ReceiveTaskDetailActivity target) {
    // Uses the window's decor view as the root, so each id is searched for in the activity's whole
    // view tree. The activity's content must already be in place, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveTaskDetailActivity_ViewBinding(final ReceiveTaskDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, and the typed form also throws if the view
    // has another class. The quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPublisher = Utils.findRequiredViewAsType(source, R.id.tv_publisher, "field 'tvPublisher'", TextView.class);
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.tvValidityTime = Utils.findRequiredViewAsType(source, R.id.tv_validity_time, "field 'tvValidityTime'", TextView.class);
    target.llOwner = Utils.findRequiredViewAsType(source, R.id.ll_owner, "field 'llOwner'", LinearLayout.class);
    // One lookup serves both the field and the listener. findRequiredView fetches the view,
    // castView checks that it is a TextView for the field, and the same object is stored for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_owner_cancel, "field 'tvOwnerCancel' and method 'click'");
    target.tvOwnerCancel = Utils.castView(view, R.id.tv_owner_cancel, "field 'tvOwnerCancel'", TextView.class);
    viewOwnerCancel = view;
    // DebouncingOnClickListener drops rapid repeat taps and then forwards the tapped view. All six
    // listeners call the same target.click with that view as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_owner_action, "field 'tvOwnerAction' and method 'click'");
    target.tvOwnerAction = Utils.castView(view, R.id.tv_owner_action, "field 'tvOwnerAction'", TextView.class);
    viewOwnerAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llReceive = Utils.findRequiredViewAsType(source, R.id.ll_receive, "field 'llReceive'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_receive_action, "field 'tvReceiveAction' and method 'click'");
    target.tvReceiveAction = Utils.castView(view, R.id.tv_receive_action, "field 'tvReceiveAction'", TextView.class);
    viewReceiveAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive_cancel, "field 'tvReceiveCancel' and method 'click'");
    target.tvReceiveCancel = Utils.castView(view, R.id.tv_receive_cancel, "field 'tvReceiveCancel'", TextView.class);
    viewReceiveCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'click'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    viewReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    // The field refreshLayout is bound to the id srl, whose name differs from the field's name.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    // Described only as "method 'click'" because no field receives this view. A missing tv_report
    // still throws.
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'click'");
    viewReport = view;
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
    // Copying target into a local before clearing the field lets the rest of the method use it,
    // while any later unbind sees null and throws.
    ReceiveTaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to its views, so any code that reads these
    // fields after unbind gets null.
    target.mToolbar = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvPublisher = null;
    target.tvPeople = null;
    target.tvReward = null;
    target.tvDetail = null;
    target.rvImage = null;
    target.tvValidityTime = null;
    target.llOwner = null;
    target.tvOwnerCancel = null;
    target.tvOwnerAction = null;
    target.llReceive = null;
    target.tvReceiveAction = null;
    target.tvReceiveCancel = null;
    target.tvReceive = null;
    target.flLoading = null;
    target.refreshLayout = null;
    target.tvStar = null;
    target.tvPhone = null;
    target.tvPlace = null;

    // The anonymous listeners capture target, so removing each one breaks the link from the view
    // back to the activity. The stored field is then nulled.
    viewOwnerCancel.setOnClickListener(null);
    viewOwnerCancel = null;
    viewOwnerAction.setOnClickListener(null);
    viewOwnerAction = null;
    viewReceiveAction.setOnClickListener(null);
    viewReceiveAction = null;
    viewReceiveCancel.setOnClickListener(null);
    viewReceiveCancel = null;
    viewReceive.setOnClickListener(null);
    viewReceive = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
  }
}
