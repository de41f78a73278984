/*
 * Binds NicknameActivity's nickname EditText and toolbar, and connects the left and right title
 * views to close() and saveNickname() through debounced listeners. The one-argument constructor
 * searches the window's decor view for every id. unbind() clears the fields, detaches both
 * listeners and throws if it is called again.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class NicknameActivity_ViewBinding implements Unbinder {
  private NicknameActivity target;

  /**
   * Held only so unbind() can detach the close listener.
   */
  private View ltMainTitleLeftView;

  private View ltMainTitleRightView;

  @UiThread
  public NicknameActivity_ViewBinding(NicknameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NicknameActivity_ViewBinding(final NicknameActivity target, View source) {
    this.target = target;

    View view;
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    // The left title view calls close(), which takes no View, so the clicked view is not passed
    // along.
    view = Utils.findRequiredView(source, R.id.lt_main_title_left, "method 'close'");
    ltMainTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // Debouncing keeps a quick double tap on the save view from calling saveNickname twice in a
    // row.
    view = Utils.findRequiredView(source, R.id.lt_main_title_right, "method 'saveNickname'");
    ltMainTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNickname();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NicknameActivity target = this.target;
    // The first unbind() nulls target, so a repeat call throws instead of dereferencing cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickname = null;
    target.mToolbar = null;

    ltMainTitleLeftView.setOnClickListener(null);
    ltMainTitleLeftView = null;
    ltMainTitleRightView.setOnClickListener(null);
    ltMainTitleRightView = null;
  }
}
