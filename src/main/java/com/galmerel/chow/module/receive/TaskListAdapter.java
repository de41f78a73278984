/*
 * Binds each LiteTaskInfo to an item_task row. It fills the text fields, shows a skill icon only
 * when tags is non-null, and loads the publisher's avatar through ImageUtil. The report view is
 * registered as a child click target, so the host's child-click listener receives taps on it.
 */
package com.galmerel.chow.module.receive;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.LiteTaskInfo;
import com.galmerel.chow.util.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TaskListAdapter extends BaseQuickAdapter<LiteTaskInfo, BaseViewHolder> {


    public TaskListAdapter(List<LiteTaskInfo> data) {
        super(R.layout.item_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiteTaskInfo item) {
        // Visibility is set in both branches because rows are reused; a non-null but empty tags
        // value still shows the icon.
        if (item.tags != null) {
            helper.setVisible(R.id.iv_skill,true);
        }else {
            helper.setVisible(R.id.iv_skill,false);

        }
        // Distance and donation are printed as raw values with fixed suffixes; a distance of 350
        // shows as 350M and a donation of 20 as 20 RMB.
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_des, item.desc)
                .setText(R.id.tv_place, item.detailAddress)
                .setText(R.id.tv_distance, item.distance + "M")
                .setText(R.id.tv_money, item.donation + " RMB")
                .addOnClickListener(R.id.tv_report);
        // Loads publisherImg into the round avatar using the application context, with
        // R.drawable.logo passed as the last argument.
        ImageUtil.getInstance().display(BaseApplication.mContext,
                item.publisherImg,
                (CircleImageView) helper.getView(R.id.iv_avatar),
                R.drawable.logo);
    }

}
