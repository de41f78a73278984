/*
 * Shows a list of skill tags with a delete control on each row. Taps on delete go to an optional
 * listener along with that row's tag, and delFinish redraws the list after the caller has changed
 * the data.
 */
package com.galmerel.chow.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.Skills;

import java.util.List;

public class SkillAdapter extends BaseQuickAdapter<Skills.TagsBean, BaseViewHolder> {
    private DelClickListener delClickListener;

    public SkillAdapter(List<Skills.TagsBean> data) {
        super(R.layout.item_skill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Skills.TagsBean item) {
        helper.setText(R.id.tv_skill, item.tag);
        // A new listener is set on every bind, so a recycled row always reports the tag it
        // currently shows. The delete listener is checked at tap time, so one set later still
        // takes effect.
        helper.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delClickListener != null) delClickListener.delClick(item);
            }
        });
    }

    /**
     * Only re-renders the current list; it does not remove anything from the data itself.
     */
    public void delFinish() {
        notifyDataSetChanged();
    }

    public void setDelClickListener(DelClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    public interface DelClickListener {
        void delClick(Skills.TagsBean tag);
    }
}
