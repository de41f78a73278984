/*
 * Finds the views of a CirclePublishActivity layout and stores them in the activity's fields: the
 * toolbar, text input, image list, switch, two text views and seek bar. The two ends of the title
 * bar only get click listeners. Both send to the activity's click(View) method and are kept in
 * private fields for unbind. unbind clears every field and listener and may run only once; a
 * second call throws.
 */
package com.galmerel.chow.module.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class CirclePublishActivity_ViewBinding implements Unbinder {
  private CirclePublishActivity target;

  /**
   * These are not fields on the activity. They are kept here only so unbind can remove their
   * listeners.
   */
  private View viewLtMainTitleLeft;

  private View viewLtMainTitleRight;

  @UiThread
  public CirclePublishActivity_ViewBinding(CirclePublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CirclePublishActivity_ViewBinding(final CirclePublishActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'etDes'", EditText.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sc, "field 'switchCompat'", SwitchCompat.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.sbBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'sbBar'", SeekBar.class);
    // A missing title bar id makes the constructor throw, with a message naming method 'click'.
    view = Utils.findRequiredView(source, R.id.lt_main_title_left, "method 'click'");
    viewLtMainTitleLeft = view;
    // Both listeners call the same click(View), so the activity must tell left from right by view
    // id.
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
    CirclePublishActivity target = this.target;
    // Throws on a second call. target is cleared before the fields, so later calls always see
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.etDes = null;
    target.rvImage = null;
    target.switchCompat = null;
    target.tvLocation = null;
    target.tvDistance = null;
    target.sbBar = null;

    // Clearing the listeners drops the anonymous objects that hold the activity.
    viewLtMainTitleLeft.setOnClickListener(null);
    viewLtMainTitleLeft = null;
    viewLtMainTitleRight.setOnClickListener(null);
    viewLtMainTitleRight = null;
  }
}
