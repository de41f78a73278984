/*
 * Connects MyPublishTaskDetailActivity to its layout. The constructor looks up each bound view in
 * source, casts it into the matching activity field, and attaches click listeners that forward to
 * target.click. The four click views are also kept in private fields, and unbind nulls the
 * activity fields and detaches those listeners. unbind may run only once.
 */
package com.galmerel.chow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;
import com.galmerel.chow.widget.TaskStatusView;

public class MyPublishTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MyPublishTaskDetailActivity target;

  private View viewTvReport;

  private View viewTvStatus;

  private View viewTvCancel;

  private View viewTvPay;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  @UiThread
  public MyPublishTaskDetailActivity_ViewBinding(MyPublishTaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPublishTaskDetailActivity_ViewBinding(final MyPublishTaskDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvValidityTime = Utils.findRequiredViewAsType(source, R.id.tv_validity_time, "field 'tvValidityTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPublisher = Utils.findRequiredViewAsType(source, R.id.tv_publisher, "field 'tvPublisher'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    // flLoading, flCancel and flPay are bound as plain View, since the activity only changes their
    // visibility.
    target.flLoading = Utils.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // tvReport serves as both a bound field and a click source. The same view is kept in
    // viewTvReport so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'click'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    viewTvReport = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so rapid taps reach click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.flCancel = Utils.findRequiredView(source, R.id.fl_cancel, "field 'flCancel'");
    // Follows the same pattern as tvReport: a field, a kept reference, and a listener forwarding
    // to click, which dispatches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'click'");
    target.tvStatus = Utils.castView(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
    viewTvStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'click'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.flPay = Utils.findRequiredView(source, R.id.fl_pay, "field 'flPay'");
    target.taskStatusView = Utils.findRequiredViewAsType(source, R.id.task_status_view, "field 'taskStatusView'", TaskStatusView.class);
    target.rvOperate = Utils.findRequiredViewAsType(source, R.id.rv_operate, "field 'rvOperate'", RecyclerView.class);
    // tv_pay has a click binding but no field. viewTvPay is the only reference kept, so that
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'click'");
    viewTvPay = view;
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
    MyPublishTaskDetailActivity target = this.target;
    // A second call fails at once instead of working on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.mToolbar = null;
    target.tvTitle = null;
    target.tvReward = null;
    target.tvDetail = null;
    target.tvValidityTime = null;
    target.tvTime = null;
    target.tvPublisher = null;
    target.tvStar = null;
    target.tvPeople = null;
    target.tvPlace = null;
    target.rvImage = null;
    target.flLoading = null;
    target.refreshLayout = null;
    target.tvReport = null;
    target.flCancel = null;
    target.tvStatus = null;
    target.tvCancel = null;
    target.flPay = null;
    target.taskStatusView = null;
    target.rvOperate = null;

    // The listeners are removed so these views no longer hold the anonymous listeners, which
    // capture target.
    viewTvReport.setOnClickListener(null);
    viewTvReport = null;
    viewTvStatus.setOnClickListener(null);
    viewTvStatus = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
  }
}
