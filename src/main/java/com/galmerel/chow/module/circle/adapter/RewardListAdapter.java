/*
 * Renders reward entries with the same item_famous layout and medal ranking as the leaderboard
 * adapter, but the third text column shows an amount instead of a distance. Rows are ranked by
 * layout position, so the list order is the ranking.
 */
package com.galmerel.chow.module.circle.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.RewardBean;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.UIUtils;

import java.util.List;

public class RewardListAdapter extends BaseQuickAdapter<RewardBean, BaseViewHolder> {
    public RewardListAdapter(List<RewardBean> dataList) {
        super(R.layout.item_famous, dataList);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(BaseViewHolder helper, RewardBean item) {

        TextView tvRank = helper.getView(R.id.tv_rank);
        // Reset because holders are recycled between medal rows and numbered rows.
        tvRank.setText("");
        if (helper.getLayoutPosition() == 0) {
            tvRank.setBackground(UIUtils.getDrawable(R.drawable.gold_medal));
        } else if (helper.getLayoutPosition() == 1) {
            tvRank.setBackground(UIUtils.getDrawable(R.drawable.silver_medal));
        } else if (helper.getLayoutPosition() == 2) {
            tvRank.setBackground(UIUtils.getDrawable(R.drawable.bronze_medal));
        } else {
            // Without this, a recycled medal holder would keep its medal; position 5 shows "NO.6".
            tvRank.setBackground(null);
            tvRank.setText(String.format("NO.%d", helper.getLayoutPosition() + 1));
        }

        ImageUtil.getInstance().display(mContext, item.imgUrl, (ImageView) helper.getView(R.id.iv_avatar),R.drawable.logo);
        helper.setText(R.id.tv_name, item.userName);

        // amount is divided by 100.0, so it is read as hundredths of a yuan: 1250 shows "12.5元"
        // and 100 shows "1.0元", because double concatenation keeps at least one decimal place.
        helper.setText(R.id.tv_distance, item.amount / 100.0 + "元");


    }
}
