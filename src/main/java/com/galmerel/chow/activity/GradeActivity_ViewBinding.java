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
  private GradeActivity target;

  private View view2131689660;
  private View view2131689650;
  private View view2131689655;
  private View view2131689651;
  private View view2131689656;
  private View view2131689652;
  private View view2131689657;
  private View view2131689653;
  private View view2131689658;
  private View view2131689654;
  private View view2131689659;

  @UiThread
  public GradeActivity_ViewBinding(GradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GradeActivity_ViewBinding(final GradeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.speed1, "field 'speed1' and method 'click'");
    target.speed1 = Utils.castView(view, R.id.speed1, "field 'speed1'", TextView.class);
    view2131689650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed2, "field 'speed2' and method 'click'");
    target.speed2 = Utils.castView(view, R.id.speed2, "field 'speed2'", TextView.class);
    view2131689651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed3, "field 'speed3' and method 'click'");
    target.speed3 = Utils.castView(view, R.id.speed3, "field 'speed3'", TextView.class);
    view2131689652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed4, "field 'speed4' and method 'click'");
    target.speed4 = Utils.castView(view, R.id.speed4, "field 'speed4'", TextView.class);
    view2131689653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed5, "field 'speed5' and method 'click'");
    target.speed5 = Utils.castView(view, R.id.speed5, "field 'speed5'", TextView.class);
    view2131689654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service1, "field 'service1' and method 'click'");
    target.service1 = Utils.castView(view, R.id.service1, "field 'service1'", TextView.class);
    view2131689655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service2, "field 'service2' and method 'click'");
    target.service2 = Utils.castView(view, R.id.service2, "field 'service2'", TextView.class);
    view2131689656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service3, "field 'service3' and method 'click'");
    target.service3 = Utils.castView(view, R.id.service3, "field 'service3'", TextView.class);
    view2131689657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service4, "field 'service4' and method 'click'");
    target.service4 = Utils.castView(view, R.id.service4, "field 'service4'", TextView.class);
    view2131689658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service5, "field 'service5' and method 'click'");
    target.service5 = Utils.castView(view, R.id.service5, "field 'service5'", TextView.class);
    view2131689659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade, "method 'click'");
    view2131689660 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    view2131689650.setOnClickListener(null);
    view2131689650 = null;
    view2131689651.setOnClickListener(null);
    view2131689651 = null;
    view2131689652.setOnClickListener(null);
    view2131689652 = null;
    view2131689653.setOnClickListener(null);
    view2131689653 = null;
    view2131689654.setOnClickListener(null);
    view2131689654 = null;
    view2131689655.setOnClickListener(null);
    view2131689655 = null;
    view2131689656.setOnClickListener(null);
    view2131689656 = null;
    view2131689657.setOnClickListener(null);
    view2131689657 = null;
    view2131689658.setOnClickListener(null);
    view2131689658 = null;
    view2131689659.setOnClickListener(null);
    view2131689659 = null;
    view2131689660.setOnClickListener(null);
    view2131689660 = null;
  }
}
