/*
 * Binds AboutActivity's toolbar and version text fields to views found by id, and connects the
 * tv_protocols view to the activity's click method through a DebouncingOnClickListener. The
 * one-argument constructor searches from the window's decor view. unbind clears the two fields and
 * removes the listener from the saved tv_protocols view; a second call throws because target is
 * already null.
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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Held only so unbind can remove its click listener, since the activity has no field for this
   * view.
   */
  private View viewTvProtocols;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_protocols, "method 'click'");
    viewTvProtocols = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvVersion = null;

    viewTvProtocols.setOnClickListener(null);
    viewTvProtocols = null;
  }
}
