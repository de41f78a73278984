package com.galmerel.chow.module.publish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ImageActivity;
import com.galmerel.chow.bean.PublishImageBean;
import com.galmerel.chow.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of the publish forms and of the task details. In a form the list holds an "add" tile
 * (action "add") besides the pictures; tapping it calls the AddImageClickListener, and each picture
 * has a delete control. With isDetail the grid only shows the given URLs. Tapping a picture opens
 * ImageActivity on all pictures of the grid.
 */
public class PublishImageAdapter extends BaseQuickAdapter<PublishImageBean, BaseViewHolder> {
    private Activity activity;
    private boolean isDetail;
    private AddImageClickListener listener;

    public PublishImageAdapter(List<PublishImageBean> data, Activity activity) {
        this(data, activity, false);
    }

    public PublishImageAdapter(List<PublishImageBean> data, Activity activity, boolean isDetail) {
        super(R.layout.item_publish_image, data);
        this.activity = activity;
        this.isDetail = isDetail;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PublishImageBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        if (TextUtils.equals(item.action, "add")) {
            helper.setVisible(R.id.iv_add, true);
            helper.setVisible(R.id.iv_image, false);
            helper.setVisible(R.id.iv_delete, false);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAddImageClick();
                }
            });
            return;
        }
        helper.setVisible(R.id.iv_add, false);
        helper.setVisible(R.id.iv_image, true);
        helper.setVisible(R.id.iv_delete, !isDetail);
        ImageUtil.getInstance().display(activity, item.image, ivImage);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImages(item);
            }
        });
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData().remove(item);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the viewer on every picture of the grid (the add tile left out), at the tapped one.
     */
    private void showImages(PublishImageBean item) {
        ArrayList<String> images = new ArrayList<>();
        int index = 0;
        for (PublishImageBean bean : getData()) {
            if (TextUtils.equals(bean.action, "add") || TextUtils.isEmpty(bean.image)) continue;
            if (bean == item) index = images.size();
            images.add(bean.image);
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imageId", images);
        bundle.putInt("index", index);
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The backing list, add tile included: callers count the pictures as size() - 1.
     */
    public List<PublishImageBean> getImages() {
        return getData();
    }

    public void setListener(AddImageClickListener listener) {
        this.listener = listener;
    }

    public interface AddImageClickListener {
        void onAddImageClick();
    }
}
