/*
 * Binds the publish form's fields in PublishActivity: the toolbar, two lists, five time, people,
 * reward and location labels, two text inputs and the add-skill label. It also routes taps on
 * eight views to the activity's click method. Each tappable view is kept in a field here so that
 * unbind can detach its listener after nulling the activity's fields.
 */
package com.galmerel.chow.module.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.chow.R;
import com.galmerel.chow.widget.CustomToolbar;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  /**
   * These eight fields exist only so unbind can reach the views whose listeners it must remove;
   * tvAddSkill is the only one the activity also holds.
   */
  private View viewTvAddSkill;

  private View viewRlLocation;

  private View viewRlStartTime;

  private View viewRlValidityTime;

  private View viewRlNeedPeople;

  private View viewRlReward;

  private View viewLtMainTitleLeft;

  private View viewLtMainTitleRight;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    // Lookups with a type fail if the id is missing or the view is of another class, so the layout
    // must match these ids and types.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CustomToolbar.class);
    target.llSkill = Utils.findRequiredViewAsType(source, R.id.ll_skill, "field 'llSkill'", LinearLayout.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.rvSkill = Utils.findRequiredViewAsType(source, R.id.rv_skill, "field 'rvSkill'", RecyclerView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvValidityTime = Utils.findRequiredViewAsType(source, R.id.tv_validity_time, "field 'tvValidityTime'", TextView.class);
    target.tvNeedPeople = Utils.findRequiredViewAsType(source, R.id.tv_need_people, "field 'tvNeedPeople'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'etDes'", EditText.class);
    // tv_add_skill is both a field and a click target, so it is found once as a plain View, cast
    // for the activity's field and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.tv_add_skill, "field 'tvAddSkill' and method 'click'");
    // castView throws if the view found is not a TextView.
    target.tvAddSkill = Utils.castView(view, R.id.tv_add_skill, "field 'tvAddSkill'", TextView.class);
    viewTvAddSkill = view;
    // Debounced like every listener here: a second tap before the first has been handled is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every one of the eight listeners calls the same click method, which has to switch on the
        // view it receives.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location, "method 'click'");
    viewRlLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_time, "method 'click'");
    viewRlStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_validity_time, "method 'click'");
    viewRlValidityTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_need_people, "method 'click'");
    viewRlNeedPeople = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reward, "method 'click'");
    viewRlReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The two lt_main_title views are looked up in the same tree as the form, beside the toolbar
    // field, and send their taps to click as well.
    view = Utils.findRequiredView(source, R.id.lt_main_title_left, "method 'click'");
    viewLtMainTitleLeft = view;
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
    PublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of detaching listeners that have
    // already been detached.
    this.target = null;

    target.mToolbar = null;
    target.llSkill = null;
    target.rvImage = null;
    target.rvSkill = null;
    target.tvStartTime = null;
    target.tvValidityTime = null;
    target.tvNeedPeople = null;
    target.tvReward = null;
    target.tvLocation = null;
    target.etTitle = null;
    target.etDes = null;
    // The same view is reached below through viewTvAddSkill, which is how its listener gets
    // removed.
    target.tvAddSkill = null;

    // Detaching listeners stops taps on views that outlive the binding from calling the activity.
    viewTvAddSkill.setOnClickListener(null);
    viewTvAddSkill = null;
    viewRlLocation.setOnClickListener(null);
    viewRlLocation = null;
    viewRlStartTime.setOnClickListener(null);
    viewRlStartTime = null;
    viewRlValidityTime.setOnClickListener(null);
    viewRlValidityTime = null;
    viewRlNeedPeople.setOnClickListener(null);
    viewRlNeedPeople = null;
    viewRlReward.setOnClickListener(null);
    viewRlReward = null;
    viewLtMainTitleLeft.setOnClickListener(null);
    viewLtMainTitleLeft = null;
    viewLtMainTitleRight.setOnClickListener(null);
    viewLtMainTitleRight = null;
  }
}
