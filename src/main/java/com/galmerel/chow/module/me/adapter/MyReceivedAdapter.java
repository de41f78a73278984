/*
 * Binds each accepted task entry to a row of the item_my_publish layout and lets the user remove
 * it. convert fills in the title, description, address, donation, status and avatar, and wires the
 * trash icon to a ConfirmDialog. Confirming the dialog calls del with a one-entry list. del sends
 * the task ids on an io thread and handles the answer on the main thread, removing the row from
 * the adapter's data only on success. At that point the row is found by its entry, not by a stored
 * position.
 */
package com.galmerel.chow.module.me.adapter;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.TaskEnum;
import com.galmerel.chow.bean.UserAcceptInfo;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.dialog.ConfirmDialog;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.UIUtils;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rows are UserAcceptInfo entries held in BaseQuickAdapter's data list, which getData and remove
 * operate on.
 */
public class MyReceivedAdapter extends BaseQuickAdapter<UserAcceptInfo, BaseViewHolder> {
    private Context context;

    public MyReceivedAdapter(List<UserAcceptInfo> data, Context context) {
        super(R.layout.item_my_publish, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserAcceptInfo item) {
        // The tag holds the row position at bind time. It goes stale once rows above it are
        // removed, so the delete below finds the row by its entry.
        helper.getView(R.id.ll_item).setTag(helper.getLayoutPosition());
        // The skill icon appears only when the entry has tags, while the trash icon is shown on
        // every row of this list.
        helper.setVisible(R.id.iv_skill,item.tags!=null);
        helper.setVisible(R.id.tv_trash,true);

        // A null donation is shown as "0", so the text reads "0 RMB" rather than "null RMB".
        helper.setText(R.id.tv_title, item.title).setText(R.id.tv_des, item.desc)
                .setText(R.id.tv_place, item.detailAddress)
                .setText(R.id.tv_money, (item.donation == null ? "0" : item.donation) + " RMB");

        // A subscribed task that is still in the accepting status gets the fixed subscribed text.
        // Every other combination shows the status's own description.
        if (TextUtils.equals(item.acceptType, "SUBSCRIBE") && TextUtils.equals(item.taskStatus.getDesc(), TaskEnum.TaskStatus.ACCEPTING.getDesc())) {
            helper.setText(R.id.tv_status, "任务已预约");
        } else {
            helper.setText(R.id.tv_status, item.taskStatus.getDesc());
        }

        helper.getView(R.id.tv_trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is BaseQuickAdapter's context, cast to BaseActivity because
                // ConfirmDialog.show needs that activity's support fragment manager. A context of
                // another type throws ClassCastException on the first tap.
                ConfirmDialog.build((BaseActivity) mContext).setPositiveListener(new ConfirmDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog) {
                        List<UserAcceptInfo> data = new ArrayList<>();
                        data.add(item);
                        // The row is found again by its entry when the server answers, since an
                        // earlier removal may have moved it.
                        del(data);
                        // The dialog closes at once, before the server answers, so any failure
                        // reaches the user only as a tip.
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        ImageUtil.getInstance().display(BaseApplication.mContext, item.publisherImg, (CircleImageView) helper.getView(R.id.iv_avatar), R.drawable.logo);
    }


    /**
     * Sends the taskIds from data in one request. The first entry's row leaves the adapter only when
     * the server answers with code 0. An error or any other code keeps the list as it is.
     */
    private void del(final List<UserAcceptInfo> data) {
        // Builds the id list the request sends. For example, a single entry with taskId 42 gives
        // [42].
        List<Integer> ids = new ArrayList<>();
        for (UserAcceptInfo d : data) {
            ids.add(d.taskId);
        }
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .deleteMyAccept(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>(){
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UIUtils.tip("删除失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> booleanChowResult) {
                        // The server's inner message is logged for every answer, whether it
                        // reports success or failure.
                        Logger.e(booleanChowResult.innerMessage);

                        // Removal uses data.get(0), which matches the one-entry list that convert
                        // builds.
                        if (booleanChowResult.code == 0) {
                            // 成功
                            int index = getData().indexOf(data.get(0));
                            // indexOf compares with the entry's equals. A result of -1 means the
                            // entry is no longer in the list, so nothing is removed.
                            if (index >= 0) remove(index);
                        } else {
                            // 失败
                            UIUtils.tip(booleanChowResult.message);
                        }
                    }
                });
    }

}
