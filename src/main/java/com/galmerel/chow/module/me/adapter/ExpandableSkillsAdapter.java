package com.galmerel.chow.module.me.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.Skills;
import com.galmerel.chow.bean.SkillsLevel0;
import com.galmerel.chow.bean.SkillsLevel1;

import java.util.List;

public class ExpandableSkillsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Item types must use these values, since convert casts each item to SkillsLevel0 or
     * SkillsLevel1 according to its view type.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private SkillSelectListener listener;
    public ExpandableSkillsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv1);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SkillsLevel0 lv0 = (SkillsLevel0) item;
                holder.setText(R.id.tv_lv0, lv0.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing a heading inserts or removes rows and shifts
                        // every row below it.
                        int pos = holder.getAdapterPosition();
                        final ImageView imageView = holder.getView(R.id.iv_arrow);
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            collapse(pos); // 收起
                        } else {
                            expand(pos); // 展开
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final SkillsLevel1 lv1 = (SkillsLevel1) item;
                holder.setText(R.id.tv_lv1, lv1.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, taps on skill rows do nothing.
                        if (listener != null) {
                            Skills.TagsBean bean = new Skills.TagsBean();
                            bean.id = lv1.id;
                            bean.tag = lv1.title;
                            listener.onSkillSelect(bean);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public void setSkillSelectListener(SkillSelectListener listener) {
        this.listener = listener;
    }

    public interface SkillSelectListener {
        void onSkillSelect(Skills.TagsBean tag);
    }
}
