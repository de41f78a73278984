package com.galmerel.chow.module.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
import com.galmerel.chow.module.circle.CircleListAdapter;
import com.galmerel.chow.module.me.dialog.ConfirmDialog;
import com.galmerel.chow.util.DataUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.UIUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteAdapter extends BaseQuickAdapter<CircleInfo, BaseViewHolder> {

    /**
     * Receives the more button's action; while it is null, taps on the more button are ignored.
     */
    private CircleListAdapter.ActionClickListener listener;
    /**
     * Used for layout managers and the confirmation dialog, where it is cast to BaseActivity, so
     * it must be one.
     */
    private Context mContext;

    public FavoriteAdapter(List<CircleInfo>data, Context context) {
        super(R.layout.item_favorite, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CircleInfo item) {
        helper.setText(R.id.tv_name, item.publisherNick)
                .setText(R.id.tv_des, item.content)
                .setText(R.id.tv_time, DataUtil.getDateFormat(item.publishTime));
        FrameLayout flComment = helper.getView(R.id.fl_comment);
        RecyclerView rvImages = helper.getView(R.id.rv_view);
        RecyclerView rvComments = helper.getView(R.id.rv_comment);
        // Rows are recycled, so each bind sets the visibility both ways, and every bind with
        // images creates a fresh child adapter.
        if (item.images == null || item.images.size() == 0) {
            rvImages.setVisibility(View.GONE);
        } else {
            ImageAdapter adapter = new ImageAdapter(item.images);
            rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
            rvImages.setAdapter(adapter);
            rvImages.setVisibility(View.VISIBLE);
        }

        // The comment block is hidden for a null or empty list. Otherwise a new CommentAdapter
        // gets the publisher's nick, so replies to the publisher read as plain comments.
        if (item.comments == null || item.comments.size() == 0) {
            flComment.setVisibility(View.GONE);
        } else {
            flComment.setVisibility(View.VISIBLE);
            CommentAdapter adapter = new CommentAdapter(item.comments, item.publisherNick);
            rvComments.setLayoutManager(new LinearLayoutManager(mContext));
            rvComments.setAdapter(adapter);
        }
        ImageUtil.getInstance()
                .display(BaseApplication.mContext, item.publisherImg,
                        (ImageView) helper.getView(R.id.iv_avatar), R.drawable.logo);
        helper.getView(R.id.tv_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion starts only from the dialog's positive button; cancelling leaves the
                // favourite in place.
                ConfirmDialog.build(((BaseActivity)mContext))
                        .setPositiveListener(new ConfirmDialog.PositiveListener() {
                            @Override
                            public void onPositiveClick(DialogFragment dialog) {
                                // The row is found again by its post when the server answers.
                                deleteMyFavorite(item);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        helper.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout position is read at click time, so it reflects the row's current
                // place after earlier removals.
                onActionClick("action_more", helper.getLayoutPosition(), helper.getView(R.id.more));
            }
        });

    }

    public void setListener(CircleListAdapter.ActionClickListener listener) {
        this.listener = listener;
    }

    private void onActionClick(String action, int position, View clickView) {
        if (listener != null) {
            listener.onActionClick(position, action, clickView);
        }
    }

    /**
     * Formats one comment per line, using publisherNick to decide whether a reply target is shown.
     */
    private class CommentAdapter extends BaseQuickAdapter<CircleComment, BaseViewHolder> {

        private String publisherNick;
        public CommentAdapter(List<CircleComment>data, String publisher) {
            super(R.layout.item_comment, data);
            this.publisherNick = publisher;
        }

        @Override
        protected void convert(BaseViewHolder holder, CircleComment item) {
            String message;
            // A comment with no target, or one aimed at the post's publisher, shows as
            // "from:content". Any other target shows as the sender, the fixed separator 回复, the
            // target, then ":" and the content, e.g. A to B gives "A回复B:hello".
            if (TextUtils.isEmpty(item.toNick) || TextUtils.equals(item.toNick, publisherNick)) {
                message = new StringBuilder().append(item.fromNick)
                        .append(":")
                        .append(item.content)
                        .toString();
            } else {
                message = new StringBuilder().append(item.fromNick)
                        .append("回复")
                        .append(item.toNick)
                        .append(":")
                        .append(item.content)
                        .toString();
            }
            // The text goes through UIUtils.getContent twice, first with the sender's nick and
            // then with the target's, each pass working on the previous SpannableString.
            SpannableString nick = UIUtils.getContent(message, item.fromNick);
            nick = UIUtils.getContent(nick, item.toNick);
            holder.setText(R.id.tv_comment, nick);
        }
    }

    /**
     * Shows one post's image URLs in the grid; a tap opens ImageActivity at the tapped position.
     */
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
                    // The post's image list and the tapped index, as ImageActivity reads them.
                    bundle.putStringArrayList("imageId", new ArrayList<>(getData()));
                    bundle.putInt("index", helper.getLayoutPosition());
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            });
        }
    }
    /**
     * Sends the post's circleId as a one-element list. The request runs on the IO scheduler and
     * results arrive on the main thread, where the adapter's data can be changed.
     */
    private void deleteMyFavorite(final CircleInfo item) {
        List<Integer> ids = new ArrayList<>();
        ids.add(item.circleId);
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .deleteMyCollect(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Base handling runs first, then a fixed failure tip is shown and the row
                        // stays.
                        super.onError(e);
                        UIUtils.tip("取消收藏失败");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> booleanChowResult) {
                        Logger.e(booleanChowResult.innerMessage);
                        // Code 0 removes the post's row where it is now. Any other code shows
                        // the server's message and keeps the row.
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
