/*
 * Shows an expandable list of skill categories and their tags, and reports each newly picked tag
 * to a listener. A caller builds the dialog with an activity, may supply the skills already owned
 * and a listener, and then calls show. Creating the dialog sets up the RecyclerView and adapter,
 * then starts a network request whose result fills the shared list on the main thread. A pick
 * whose id matches an owned skill or an earlier pick is refused with a toast. Any other pick is
 * recorded and forwarded to the listener together with the dialog.
 */
package com.galmerel.chow.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.Skills;
import com.galmerel.chow.bean.SkillsLevel0;
import com.galmerel.chow.bean.SkillsLevel1;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.adapter.ExpandableSkillsAdapter;
import com.galmerel.chow.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择技能的Dialog
 */

public class SelectSkillDialog extends DialogFragment implements ExpandableSkillsAdapter.SkillSelectListener {
    RecyclerView rvView;
    private BaseActivity activity;
    /**
     * Passed to the adapter in initView and filled in initData's callback before
     * notifyDataSetChanged is called.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>();
    private ExpandableSkillsAdapter adapter;
    private SkillSelectListener skillSelectListener;
    private Skills.TagsBean tag;
    /**
     * The skills the caller already has. setSkills replaces this list, and hasSelect compares ids
     * against it.
     */
    private List<Skills.TagsBean> skills = new ArrayList<>();
    /**
     * Tags picked during this dialog's lifetime. The list is never cleared, so each id is
     * forwarded at most once per instance.
     */
    private List<Skills.TagsBean> selectTags = new ArrayList<>();
    /**
     * Only stores the activity, whose support fragment manager show needs later.
     */
    public static SelectSkillDialog build(BaseActivity activity) {
        SelectSkillDialog dialog = new SelectSkillDialog();
        dialog.setActivity(activity);
        return dialog;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public SelectSkillDialog setSkillSelectListener(SkillSelectListener skillSelectListener) {
        this.skillSelectListener = skillSelectListener;
        return this;
    }

    public SelectSkillDialog setSkills(List<Skills.TagsBean> skills) {
        this.skills = skills;
        return this;
    }

    /**
     * Shows the dialog under the fixed tag "SelectSkillDialog", using the activity passed to
     * build.
     */
    public void show() {
        show(activity.getSupportFragmentManager(), "SelectSkillDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_skill, null);
        rvView = (RecyclerView) contentView.findViewById(R.id.rv_view);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        builder.setView(contentView);
        // initView runs first because it creates the adapter that initData's callback notifies.
        initView();
        initData();
        return builder.create();
    }

    private void initData() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080").getSkillTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<List<Skills>>>() {
                    @Override
                    public void onNext(ChowResult<List<Skills>> listChowResult) {
                        // Only code 0 adds items; any other code leaves the list empty without a
                        // tip. Request errors reach MySubscriber's failure tip instead.
                        if (listChowResult.code == 0) {
                            list.addAll(generateData(listChowResult.result));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initView() {
        rvView.setLayoutManager(new LinearLayoutManager(BaseApplication.mContext));
        adapter = new ExpandableSkillsAdapter(list);
        // The footer is inflated against the RecyclerView's parent without attaching to it, so the
        // parent's layout params apply while the adapter holds the view.
        adapter.addFooterView(LayoutInflater.from(getContext())
                .inflate(R.layout.head_view_45, (ViewGroup) rvView.getParent(), false));
        adapter.setSkillSelectListener(this);
        rvView.setAdapter(adapter);
    }

    /**
     * Turns each category into a SkillsLevel0 header holding one SkillsLevel1 entry per tag, in
     * server order. For example, two categories with three and two tags give two headers holding
     * five tags in all.
     */
    private ArrayList<MultiItemEntity> generateData(List<Skills> result) {
        ArrayList<MultiItemEntity> levels = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            Skills skills = result.get(i);
            List<Skills.TagsBean> tags = skills.tags;
            SkillsLevel0 skillsLevel = new SkillsLevel0(skills.categoryName, skills.categoryName);

            for (int j = 0; j < tags.size(); j++) {
                Skills.TagsBean tagsBean = tags.get(j);
                skillsLevel.addSubItem(new SkillsLevel1(tagsBean.tag, tagsBean.tag, tagsBean.id));
            }
            levels.add(skillsLevel);
        }
        return levels;
    }

    @Override
    public void onSkillSelect(Skills.TagsBean tag) {
        // A null tag is ignored without a tip.
        if (tag != null) {
            if (hasSelect(tag)) {
                tip("技能不能重复选择");
                return;
            }
            selectTags.add(tag);
            if (skillSelectListener != null)
                skillSelectListener.onSkillSelect(tag, this);
        }
    }

    /**
     * Matches by id only, checking the caller's skills first and then this dialog's picks. With
     * owned ids 3 and 5, picking 5 returns true, while picking 7 returns false until 7 has been
     * picked once.
     */
    private boolean hasSelect(Skills.TagsBean tag) {
        for (Skills.TagsBean tagsBean : skills) {
            if (tagsBean.id == tag.id)
                return true;
        }
        for (Skills.TagsBean tagsBean : selectTags) {
            if (tagsBean.id == tag.id)
                return true;

        }
        return false;
    }

    public void tip(final String msg) {
        // The toast is posted to the main thread, and getContext is read only when the runnable
        // runs.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface SkillSelectListener {
        void onSkillSelect(Skills.TagsBean tag, SelectSkillDialog dialog);
    }
}
