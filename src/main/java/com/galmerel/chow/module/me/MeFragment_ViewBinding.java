/*
 * Binds MeFragment's views from a source view: an avatar image, four text fields and a
 * SwipeRefreshLayout are looked up and assigned to the fragment's fields. The avatar and five row
 * views get debounced click listeners that all forward to the same target.click(View), which must
 * tell them apart by the clicked view's id. The binding keeps its own references to the clicked
 * views so unbind() can detach their listeners. unbind() may run only once, and afterwards the
 * fragment's bound fields are null.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null here marks the binding as already cleared.
   */
  private MeFragment target;

  /**
   * Kept only so unbind() can remove the listener set on it; the fragment reaches the avatar
   * through its own ivAvatar field.
   */
  private View ivAvatarView;

  private View llSkillView;

  private View llFavoriteView;

  private View llWalletView;

  private View llAboutView;

  private View llLookView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, so the layout must contain every
    // id bound here; the description string only feeds that failure message.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'click'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    ivAvatarView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not reach click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMiles = Utils.findRequiredViewAsType(source, R.id.tv_miles, "field 'tvMiles'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The five row views are not stored on the fragment; they serve only as click sources, and
    // each forwards to the same click(View).
    view = Utils.findRequiredView(source, R.id.ll_skill, "method 'click'");
    llSkillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_favorite, "method 'click'");
    llFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'click'");
    llWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'click'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_look, "method 'click'");
    llLookView = view;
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
    MeFragment target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvMiles = null;
    target.tvId = null;
    target.tvStar = null;
    target.refreshLayout = null;

    // Removing each listener drops the views' references to the anonymous listeners, which capture
    // the fragment.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    llSkillView.setOnClickListener(null);
    llSkillView = null;
    llFavoriteView.setOnClickListener(null);
    llFavoriteView = null;
    llWalletView.setOnClickListener(null);
    llWalletView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llLookView.setOnClickListener(null);
    llLookView = null;
  }
}
