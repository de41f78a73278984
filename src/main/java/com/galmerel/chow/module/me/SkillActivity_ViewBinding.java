/*
 * Binds SkillActivity's toolbar and RecyclerView fields to its layout. It wires three clickable
 * views to close, save and addSkill through debouncing listeners. unbind reverses this and throws
 * if it is called twice.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class SkillActivity_ViewBinding implements Unbinder {
  private SkillActivity target;

  private View viewLtMainTitleLeft;

  private View viewLtMainTitleRight;

  private View viewTvAddSkill;

  @UiThread
  public SkillActivity_ViewBinding(SkillActivity target) {
    // The decor view is the root, so every view in the activity's layout is searchable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkillActivity_ViewBinding(final SkillActivity target, View source) {
    this.target = target;

    View view;
    // Throws naming the field if the id is absent or has the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lt_main_title_left, "method 'close'");
    viewLtMainTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener calls its method with no argument, because these handlers take none.
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_main_title_right, "method 'save'");
    viewLtMainTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_skill, "method 'addSkill'");
    viewTvAddSkill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSkill();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rvView = null;

    // The listeners are detached before the stored views are released.
    viewLtMainTitleLeft.setOnClickListener(null);
    viewLtMainTitleLeft = null;
    viewLtMainTitleRight.setOnClickListener(null);
    viewLtMainTitleRight = null;
    viewTvAddSkill.setOnClickListener(null);
    viewTvAddSkill = null;
  }
}
