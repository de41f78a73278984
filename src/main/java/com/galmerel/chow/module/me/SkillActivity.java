/*
 * Lets the user view, add and delete up to three skill tags on their profile. The skills list is
 * copied from the stored UserInfoDTO, and it is shared by the adapter and both dialogs. Adding a
 * skill only changes the local list until the toolbar's right-side action calls save, which sends
 * the whole profile. Deleting a skill removes it and sends the profile at once through del.
 * Successful replies from either call write the local userInfo back through SPUtils.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.adapter.SkillAdapter;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.Skills;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.common.dialog.SelectSkillDialog;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.dialog.ConfirmDialog;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SkillActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    private SkillAdapter adapter;
    /**
     * A single mutable list passed to both the adapter and SelectSkillDialog; every edit goes
     * through it and is then redrawn through the adapter.
     */
    private List<Skills.TagsBean> skills = new ArrayList<>();
    private UserInfoDTO userInfo;


    @Override
    protected void initData() {
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        // A stored profile without skills leaves the list empty.
        if (userInfo.getSkills() != null){
            skills.addAll(userInfo.getSkills());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_skill;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("我的技能");
        mToolbar.setRightText("保存");
        rvView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SkillAdapter(skills);
        // A delete tap only asks for confirmation; nothing changes until the positive button is
        // pressed.
        adapter.setDelClickListener(new SkillAdapter.DelClickListener() {
            @Override
            public void delClick(final Skills.TagsBean item) {
                ConfirmDialog.build(SkillActivity.this)
                        .setTitle("确认删除" + item.tag + "技能？")
                        .setPositiveListener(new ConfirmDialog.PositiveListener() {
                            @Override
                            public void onPositiveClick(DialogFragment dialogFragment) {
                                // The item leaves the local list before the request, so del sends
                                // the list as it now stands.
                                skills.remove(item);
                                del();
                                dialogFragment.dismiss();
                            }
                        })
                        .show();
            }
        });
        rvView.setAdapter(adapter);
    }

    /**
     * Finishes without sending anything, so skills added since the last save are not stored.
     */
    @OnClick(R.id.lt_main_title_left)
    void close(){
        finish();
    }

    @OnClick(R.id.lt_main_title_right)
    void save(){
        // Hands over the same list instance the adapter shows, so the request carries exactly what
        // is on screen.
        userInfo.setSkills(skills);
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .updateUserInfo(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<UserInfoDTO>>() {
                    @Override
                    public void onNext(ChowResult<UserInfoDTO> resultChowResult) {
                        Logger.e(resultChowResult.innerMessage);
                        // On success the local userInfo, not the server's result, is stored, and
                        // the screen closes; on failure it stays open with a toast.
                        if (resultChowResult.code == 0){
                            SPUtils.getInstance().updateUserInfo(userInfo);
                            finish();
                        } else {
                            tip("保存失败");
                        }
                    }
                });
    }

    @OnClick(R.id.tv_add_skill)
    void addSkill() {
        SelectSkillDialog.build(this)
                .setSkills(skills)
                .setSkillSelectListener(new SelectSkillDialog.SkillSelectListener() {
                    @Override
                    public void onSkillSelect(Skills.TagsBean item, SelectSkillDialog dialog) {
                        // A null pick is ignored, and the cap is checked before adding, e.g. with
                        // 3 skills already listed a fourth pick only shows the limit toast.
                        if (item == null) return;
                        if (skills.size() >= 3) {
                            tip("最多只能选择3个技能");
                            return;
                        }
                        tip("添加成功");
                        skills.add(item);
                        // Redraws the whole list, because the item was appended to the adapter's
                        // shared list.
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    /**
     * Called only from the delete confirmation, after the item has already been removed from
     * skills.
     */
    void del(){
        userInfo.setSkills(skills);
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .updateUserInfo(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<UserInfoDTO>>() {
                    @Override
                    public void onNext(ChowResult<UserInfoDTO> resultChowResult) {
                        Logger.e(resultChowResult.innerMessage);
                        if (resultChowResult.code == 0){
                            //更新本地
                            SPUtils.getInstance().updateUserInfo(userInfo);
                            // adapter.delFinish and the stored update happen only on a code 0
                            // reply.
                            adapter.delFinish();
                            tip("删除成功");
                        } else {
                            tip("删除失败");
                        }
                    }
                });
    }
}
