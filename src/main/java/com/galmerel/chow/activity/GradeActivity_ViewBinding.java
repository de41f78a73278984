/*
 * Binds GradeActivity's toolbar, comment box and ten star views by id under a root view. Clicks on
 * every star and on tv_grade are routed to the activity's click method. Each clickable view is
 * also kept in a private field, so unbind can detach its listener after the activity's own
 * references are cleared. Each star view is fetched once and used both for the field and for the
 * listener, so the activity and this binding point at the same objects.
 */
package com.galmerel.chow.activity;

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

public class GradeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means the bindings are already
   * gone.
   */
  private GradeActivity target;

  /**
   * Clickable views kept only so unbind can detach their listeners; tv_grade has no matching field
   * in the activity.
   */
  private View viewTvGrade;
  private View viewSpeed1;
  private View viewService1;
  private View viewSpeed2;
  private View viewService2;
  private View viewSpeed3;
  private View viewService3;
  private View viewSpeed4;
  private View viewService4;
  private View viewSpeed5;
  private View viewService5;

  @UiThread
  public GradeActivity_ViewBinding(GradeActivity target) {
    // Looks views up under the window's decor view, so all ids must exist in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GradeActivity_ViewBinding(final GradeActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar and comment box get no listener and are only assigned, so unbind needs no extra
    // reference for them.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // findRequiredView throws if speed1 is absent. castView then checks it is a TextView before it
    // is stored, and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.speed1, "field 'speed1' and method 'click'");
    target.speed1 = Utils.castView(view, R.id.speed1, "field 'speed1'", TextView.class);
    viewSpeed1 = view;
    // The debouncing listener drops repeated taps that arrive before the first one is handled, so
    // a fast double tap sets the rating only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The remaining speed stars repeat the same find, cast, store and listen steps, each
    // forwarding to the same click method, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.speed2, "field 'speed2' and method 'click'");
    target.speed2 = Utils.castView(view, R.id.speed2, "field 'speed2'", TextView.class);
    viewSpeed2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed3, "field 'speed3' and method 'click'");
    target.speed3 = Utils.castView(view, R.id.speed3, "field 'speed3'", TextView.class);
    viewSpeed3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed4, "field 'speed4' and method 'click'");
    target.speed4 = Utils.castView(view, R.id.speed4, "field 'speed4'", TextView.class);
    viewSpeed4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed5, "field 'speed5' and method 'click'");
    target.speed5 = Utils.castView(view, R.id.speed5, "field 'speed5'", TextView.class);
    viewSpeed5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Service stars follow the speed pattern; all ten star listeners share one target method.
    view = Utils.findRequiredView(source, R.id.service1, "field 'service1' and method 'click'");
    target.service1 = Utils.castView(view, R.id.service1, "field 'service1'", TextView.class);
    viewService1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service2, "field 'service2' and method 'click'");
    target.service2 = Utils.castView(view, R.id.service2, "field 'service2'", TextView.class);
    viewService2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service3, "field 'service3' and method 'click'");
    target.service3 = Utils.castView(view, R.id.service3, "field 'service3'", TextView.class);
    viewService3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service4, "field 'service4' and method 'click'");
    target.service4 = Utils.castView(view, R.id.service4, "field 'service4'", TextView.class);
    viewService4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service5, "field 'service5' and method 'click'");
    target.service5 = Utils.castView(view, R.id.service5, "field 'service5'", TextView.class);
    viewService5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // tv_grade is looked up only as a View, with no cast, since the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_grade, "method 'click'");
    viewTvGrade = view;
    // Each tap that gets through calls click, which submits the comment, so taps filtered here do
    // not each send a request.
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
    GradeActivity target = this.target;
    // Calling unbind a second time throws instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first; listeners are then removed through this class's own
    // references.
    target.mToolbar = null;
    target.etComment = null;
    target.speed1 = null;
    target.speed2 = null;
    target.speed3 = null;
    target.speed4 = null;
    target.speed5 = null;
    target.service1 = null;
    target.service2 = null;
    target.service3 = null;
    target.service4 = null;
    target.service5 = null;

    // Removing listeners stops later taps from calling click on an activity whose view fields are
    // now null.
    viewSpeed1.setOnClickListener(null);
    viewSpeed1 = null;
    viewSpeed2.setOnClickListener(null);
    viewSpeed2 = null;
    viewSpeed3.setOnClickListener(null);
    viewSpeed3 = null;
    viewSpeed4.setOnClickListener(null);
    viewSpeed4 = null;
    viewSpeed5.setOnClickListener(null);
    viewSpeed5 = null;
    viewService1.setOnClickListener(null);
    viewService1 = null;
    viewService2.setOnClickListener(null);
    viewService2 = null;
    viewService3.setOnClickListener(null);
    viewService3 = null;
    viewService4.setOnClickListener(null);
    viewService4 = null;
    viewService5.setOnClickListener(null);
    viewService5 = null;
    viewTvGrade.setOnClickListener(null);
    viewTvGrade = null;
  }
}
