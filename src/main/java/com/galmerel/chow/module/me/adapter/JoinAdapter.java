package com.galmerel.chow.module.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ImageActivity;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.CircleComment;
import com.galmerel.chow.bean.CircleInfo;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.dialog.ConfirmDialog;
import com.galmerel.chow.util.DataUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.PileLayout;
import com.galmerel.chow.widget.RoundImageView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JoinAdapter extends BaseQuickAdapter<CircleInfo, BaseViewHolder> {

    /**
     * Used for layout managers, inflating avatar views, and the confirmation dialog, where it is
     * cast to BaseActivity.
     */
    private Context mContext;

    public JoinAdapter(List<CircleInfo> data, Context mContext) {
        super(R.layout.item_join, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CircleInfo item) {
        // The place label is hidden when location is null or empty and shown otherwise.
        helper.setVisible(R.id.tv_place, !TextUtils.isEmpty(item.location));
        helper.setText(R.id.tv_name, item.publisherNick)
                .setText(R.id.tv_des, item.content)
                .setText(R.id.tv_place, item.location)
                .setText(R.id.tv_time, DataUtil.getDateFormat(item.publishTime));
        View flComment = helper.getView(R.id.fl_comment);
        RecyclerView rvImages = helper.getView(R.id.rv_view);
        RecyclerView rvComments = helper.getView(R.id.rv_comment);
        if (item.images == null || item.images.size() == 0) {
            rvImages.setVisibility(View.GONE);
        } else {
            ImageAdapter adapter = new ImageAdapter(item.images);
            rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
            rvImages.setAdapter(adapter);
            rvImages.setVisibility(View.VISIBLE);
        }

        PileLayout pileLayout = helper.getView(R.id.pile_layout);
        // Clears avatars left from a previously bound post; without this, a recycled row would
        // keep adding avatars on every bind.
        pileLayout.removeAllViews();
        // The like list decides whether the stack shows, while the avatars themselves come from
        // likeImg, one inflated RoundImageView per URL.
        if (item.like == null || item.like.size() == 0) {
            pileLayout.setVisibility(View.GONE);
        } else {
            pileLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.likeImg.size(); i++) {
                // With attachToRoot set to false, inflate returns the view itself, which is then
                // added explicitly after its image load is started.
                RoundImageView iv = (RoundImageView) LayoutInflater.from(mContext)
                            .inflate(R.layout.item_like, pileLayout, false);
                ImageUtil.getInstance().display(mContext, item.likeImg.get(i), iv, R.drawable.logo);
                pileLayout.addView(iv);
            }
        }

        // The comment block is hidden for a null or empty list; otherwise a new CommentAdapter is
        // set on every bind.
        if (item.comments == null || item.comments.size() == 0) {
            flComment.setVisibility(View.GONE);
        } else {
            flComment.setVisibility(View.VISIBLE);
            CommentAdapter adapter = new CommentAdapter(item.comments);
            rvComments.setLayoutManager(new LinearLayoutManager(mContext));
            rvComments.setAdapter(adapter);
        }
        ImageUtil.getInstance()
                .display(BaseApplication.mContext, item.publisherImg,
                        (ImageView) helper.getView(R.id.iv_avatar), R.drawable.logo);
        // Deletion starts only from the dialog's positive button.
        helper.getView(R.id.tv_trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog.build(((BaseActivity)mContext))
                        .setPositiveListener(new ConfirmDialog.PositiveListener() {
                            @Override
                            public void onPositiveClick(DialogFragment dialog) {
                                // The row is found again by its post when the server answers.
                                del(item);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Each comment shows its own time, a name line, and the content in separate views.
     */
    private class CommentAdapter extends BaseQuickAdapter<CircleComment, BaseViewHolder> {
        public CommentAdapter(List<CircleComment>data) {
            super(R.layout.item_comment, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, CircleComment item) {
            String fromNick = item.fromNick;
            String toNick = item.toNick;
            // With a non-empty target, the name line is the sender, " 回复 ", then the target, e.g.
            // "A 回复 B". Otherwise it is the sender's nick alone.
            String nick = !TextUtils.isEmpty(toNick) ? fromNick + " 回复 " + toNick :
                            fromNick;
            holder.setText(R.id.tv_time, DataUtil.getDateFormat(item.time));
            holder.setText(R.id.tv_name, nick);
            holder.setText(R.id.tv_comment, item.content);
        }
    }

    private class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


        public ImageAdapter(List<String> data) {
            super(R.layout.item_grid, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            ImageUtil.getInstance().display(BaseApplication.mContext, item,
                    (ImageView) helper.getView(R.id.iv));
            helper.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e(item);
                    Intent i = new Intent(mContext, ImageActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the adapter's own data list, cast to ArrayList, along with the tapped
                    // layout position read at click time.
                    bundle.putStringArrayList("imageId", (ArrayList<String>) getData());
                    bundle.putInt("index", helper.getLayoutPosition());
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            });
        }


    }

    /**
     * Sends only the post's circleId, and results arrive on the main thread. Code 0 removes the
     * row wherever the post now sits, found by indexOf; any other code shows the server's message
     * and keeps the row.
     */
    private void del(final CircleInfo item) {
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .deleteMyJoin(item.circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Failures go to the base handler only; no tip is shown and the row stays.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> booleanChowResult) {
                        Logger.e(booleanChowResult.innerMessage);
                        if (booleanChowResult.code == 0) {
                            int index = getData().indexOf(item);
                            if (index >= 0) remove(index);
                        } else {
                            UIUtils.tip(booleanChowResult.message);
                        }
                    }
                });
    }
}
