/*
 * Connects the fragment's annotated fields and click handler to views in its inflated layout, and
 * undoes that again. The constructor finds each required view by id and casts it, keeping the
 * three clickable views so unbind can detach their listeners. The hide view has no field in the
 * fragment and is held only here. Clicks on all three go through DebouncingOnClickListener into
 * the fragment's onClick. unbind may run only once: it nulls the fragment's view fields and
 * target, and a second call throws IllegalStateException.
 */
package com.galmerel.chow.module.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;

public class CircleFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private CircleFragment target;

  private View tvSendView;

  private View ivPublishView;

  private View hideView;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is missing or the
    // view has another type.
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'rlComment'", LinearLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // Debouncing lets a quick double tap reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoCircle = Utils.findRequiredViewAsType(source, R.id.tv_no_circle, "field 'tvNoCircle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'onClick'");
    target.ivPublish = Utils.castView(view, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    ivPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.hide, "method 'onClick'");
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvView = null;
    target.refreshLayout = null;
    target.rlComment = null;
    target.etComment = null;
    target.tvSend = null;
    target.tvNoCircle = null;
    target.ivPublish = null;

    // Listeners are cleared so these views no longer hold the fragment.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
    hideView.setOnClickListener(null);
    hideView = null;
  }
}
