/*
 * List adapter for a task's operation history. Each HistoryRecord becomes one item_operate_list
 * row showing its status text, formatted time, operator name and phone.
 */
package com.galmerel.chow.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.HistoryRecord;
import com.galmerel.chow.util.DataUtil;

import java.util.List;

/**
 * 操作记录
 */
public class OperateListAdapter extends BaseQuickAdapter<HistoryRecord, BaseViewHolder> {
    private Activity activity;

    public OperateListAdapter(List<HistoryRecord> data, Activity activity) {
        super(R.layout.item_operate_list, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HistoryRecord item) {
        helper.setText(R.id.tv_status, item.status.getDesc());
        helper.setText(R.id.tv_time, DataUtil.getData(item.operateTime));
        helper.setText(R.id.tv_people, item.operaterName);
        helper.setText(R.id.tv_phone, item.phoneNumber);
    }
}
