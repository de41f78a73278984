/*
 * Routes taps on PublishFragment's three entry views to its click method and binds no fields. The
 * views are kept here only so unbind can detach their listeners.
 */
package com.galmerel.chow.module.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;

public class PublishFragment_ViewBinding implements Unbinder {
  private PublishFragment target;

  private View viewLlNormal;

  private View viewLlProfessional;

  private View viewLlMyPublish;

  /**
   * The only constructor: a fragment has no window of its own, so the caller must pass the
   * inflated root view that holds these ids.
   */
  @UiThread
  public PublishFragment_ViewBinding(final PublishFragment target, View source) {
    this.target = target;

    View view;
    // A layout missing any of the three ids fails here with an exception instead of leaving a dead
    // entry.
    view = Utils.findRequiredView(source, R.id.ll_normal, "method 'click'");
    viewLlNormal = view;
    // Taps that follow one another before the first has been handled are debounced, so an entry
    // does not launch its screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_professional, "method 'click'");
    viewLlProfessional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_publish, "method 'click'");
    viewLlMyPublish = view;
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
    PublishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so calling unbind a second time throws IllegalStateException.
    this.target = null;

    // With no fields to clear, unbind only detaches the three listeners and drops the views.
    viewLlNormal.setOnClickListener(null);
    viewLlNormal = null;
    viewLlProfessional.setOnClickListener(null);
    viewLlProfessional = null;
    viewLlMyPublish.setOnClickListener(null);
    viewLlMyPublish = null;
  }
}
