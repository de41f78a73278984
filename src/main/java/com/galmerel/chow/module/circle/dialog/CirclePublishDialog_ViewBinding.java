/*
 * Connects CirclePublishDialog to its inflated layout. The constructor looks up six required views
 * into the dialog's fields and attaches a click listener to the close, publish and album views;
 * each listener forwards to click. unbind reverses this by clearing the fields and listeners, and
 * it may run only once per binding.
 */
package com.galmerel.chow.module.circle.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CirclePublishDialog_ViewBinding implements Unbinder {
  private CirclePublishDialog target;

  /**
   * Clickable views are kept here so unbind can detach their listeners.
   */
  private View viewIvClose;

  private View viewBtPublish;

  private View viewIvAlbum;

  @UiThread
  public CirclePublishDialog_ViewBinding(CirclePublishDialog target, View source) {
    this.target = target;

    View view;
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'etDes'", EditText.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.sbBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'sbBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
    viewIvClose = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a quick double tap on publish sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_publish, "method 'click'");
    viewBtPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_album, "method 'click'");
    viewIvAlbum = view;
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
    CirclePublishDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDes = null;
    target.ivAvatar = null;
    target.tvLocation = null;
    target.rvImage = null;
    target.tvDistance = null;
    target.sbBar = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // listener classes.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtPublish.setOnClickListener(null);
    viewBtPublish = null;
    viewIvAlbum.setOnClickListener(null);
    viewIvAlbum = null;
  }
}
