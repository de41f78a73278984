package com.galmerel.chow.module.publish.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.Skills;

import java.util.List;

/**
 * The skills a professional task asks for. Each row shows the tag and a delete control; removing
 * the tag from the list is left to the listener.
 */
public class PublishSkillAdapter extends BaseQuickAdapter<Skills.TagsBean, BaseViewHolder> {
    private DelClickListener delClickListener;

    public PublishSkillAdapter(List<Skills.TagsBean> data) {
        super(R.layout.item_skill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Skills.TagsBean item) {
        helper.setText(R.id.tv_skill, item.tag);
        helper.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delClickListener != null) delClickListener.delClick(item);
            }
        });
    }

    public void setDelClickListener(DelClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    public interface DelClickListener {
        void delClick(Skills.TagsBean skill);
    }
}
