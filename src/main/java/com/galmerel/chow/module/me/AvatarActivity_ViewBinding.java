/*
 * Connects an AvatarActivity to its layout by storing the toolbar and avatar image view in the
 * activity. Taps on the right icon are forwarded, with the tapped view, to click(View). unbind()
 * clears those references once and detaches the listener.
 */
package com.galmerel.chow.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class AvatarActivity_ViewBinding implements Unbinder {
  @UiThread
  public AvatarActivity_ViewBinding(final AvatarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    viewRightIcon = Utils.findRequiredView(source, R.id.right_icon, "method 'click'");
    // The debouncing listener ignores further taps until the main thread has handled the first, so
    // a double tap opens the menu only once.
    viewRightIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ivAvatar = null;

    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
  }

  private AvatarActivity target;

  private View viewRightIcon;
}
