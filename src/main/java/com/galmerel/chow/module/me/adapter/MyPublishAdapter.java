package com.galmerel.chow.module.me.adapter;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.TaskEnum;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.bean.UserPublishInfo;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.dialog.ConfirmDialog;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPublishAdapter extends BaseQuickAdapter<UserPublishInfo, BaseViewHolder> {

    /**
     * Parsed once, so later changes to the stored profile do not reach this adapter.
     */
    private final UserInfoDTO userInfo;

    public MyPublishAdapter(List<UserPublishInfo> data) {
        super(R.layout.item_my_publish, data);
        // The stored JSON string is parsed as UserInfoDTO, and convert calls userInfo.getImgUrl()
        // for every row.
        userInfo = GsonUtil.json2b(SPUtils.getInstance()
                .getString(SPUtils.USER_INFO), UserInfoDTO.class);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserPublishInfo item) {
        // Stores the bind-time layout position as the item container's tag.
        helper.getView(R.id.ll_item).setTag(helper.getLayoutPosition());
        helper.setVisible(R.id.tv_trash, true);
        // 任务类型
        helper.setVisible(R.id.iv_skill,item.tags != null);
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_des, item.desc)
                .setText(R.id.tv_place, item.detailAddress)
                .setText(R.id.tv_money, item.donation == null? "0.0": (item.donation + " RMB"))
                .setText(R.id.tv_status, item.taskStatus.getDesc());
        // This call decides the final visibility, overriding the unconditional true set above on
        // every bind.
        helper.setVisible(R.id.tv_trash, isTaskOver(item.taskStatus));
        helper.getView(R.id.tv_trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog.build(((BaseActivity)mContext))
                        .setPositiveListener(new ConfirmDialog.PositiveListener() {
                            @Override
                            public void onPositiveClick(DialogFragment dialog) {
                                // The delete call takes a list, so the single task is wrapped in
                                // one.
                                List<UserPublishInfo> list = new ArrayList<>();
                                list.add(item);
                                deleteMyPublish(list);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // 头像
        ImageUtil.getInstance().display(BaseApplication.mContext, userInfo.getImgUrl(),
                (ImageView) helper.getView(R.id.iv_avatar), R.drawable.logo);
    }

    /**
     * Collects the taskId of every entry and removes the first entry's row, where it is when the
     * server returns code 0. Otherwise it shows the server message.
     */
    private void deleteMyPublish(final List<UserPublishInfo> list) {
        List<Integer> ids = new ArrayList<>();
        for (UserPublishInfo info: list) {
            ids.add(info.taskId);
        }
        HttpManager.getInstance()
                .getRetrofit("https://203.0.113.10:8080")
                .deleteMyPublish(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure keeps the row and shows a fixed retry tip after base handling.
                        UIUtils.tip("删除失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> booleanChowResult) {
                        Logger.e(booleanChowResult.innerMessage);
                        if (booleanChowResult.code == 0) {
                            int index = getData().indexOf(list.get(0));
                            if (index >= 0) remove(index);
                        } else {
                            UIUtils.tip(booleanChowResult.message);
                        }
                    }
                });
    }
    /**
     * True for every status other than PAYING, ACCEPTING and DONE, so DONE gives false and hides
     * the trash button; a null status also gives true.
     */
    private boolean isTaskOver(TaskEnum.TaskStatus status) {
        return status != TaskEnum.TaskStatus.PAYING &&
                status != TaskEnum.TaskStatus.ACCEPTING &&
                status != TaskEnum.TaskStatus.DONE;
    }
}
