/*
 * Connects SettingActivity to its layout. The constructor finds each annotated view by id and
 * assigns it into the activity's fields. It then attaches a debouncing click listener to each of
 * the six clickable rows, and every listener forwards to SettingActivity.click. It keeps
 * references to those row views so that unbind can detach their listeners and null each field.
 * After unbind, the binding cannot be used again.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null here marks a binding that has already been released.
   */
  private SettingActivity target;

  private View viewLlAvatar;

  private View viewLlName;

  private View viewLlGender;

  private View viewBtLogout;

  private View viewLlSecurity;

  private View viewLlCache;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root so that any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing or has the wrong type, and the quoted field name
    // appears in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    // Each row view is kept in its own field so unbind can remove its listener; the quoted method
    // name is used only for error messages.
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'click'");
    viewLlAvatar = view;
    // The debouncing listener filters rapid repeated taps, so one quick double tap does not launch
    // a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view along so click can switch on its id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'click'");
    viewLlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gender, "method 'click'");
    viewLlGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'click'");
    viewBtLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_security, "method 'click'");
    viewLlSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cache, "method 'click'");
    viewLlCache = view;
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
    SettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvGender = null;
    target.tvId = null;
    target.tvCacheSize = null;

    // Removing the listeners drops the row views' references to the activity before the stored
    // views are nulled.
    viewLlAvatar.setOnClickListener(null);
    viewLlAvatar = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewLlGender.setOnClickListener(null);
    viewLlGender = null;
    viewBtLogout.setOnClickListener(null);
    viewBtLogout = null;
    viewLlSecurity.setOnClickListener(null);
    viewLlSecurity = null;
    viewLlCache.setOnClickListener(null);
    viewLlCache = null;
  }
}
