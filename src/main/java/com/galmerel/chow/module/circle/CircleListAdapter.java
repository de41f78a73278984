/*
 * Binds each CircleInfo post into an item_circle row. It fills the text fields, shows the post's
 * images in a three-column grid, stacks the avatars of users who liked it, and lists its comments
 * in a nested list. Taps on the praise, donate, comment, more and report controls go through
 * onActionClick to one ActionClickListener, along with the row position and the tapped view. Taps
 * on a comment row go to the ReplyClickListener held in the outer adapter. Every bind rebuilds the
 * nested adapters and the avatar views, because recycled rows still hold the previous post's
 * content.
 */
package com.galmerel.chow.module.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ImageActivity;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.CircleComment;
import com.galmerel.chow.bean.CircleInfo;
import com.galmerel.chow.util.DataUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.widget.PileLayout;
import com.galmerel.chow.widget.RoundImageView;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleListAdapter extends BaseQuickAdapter<CircleInfo, BaseViewHolder> {


    /**
     * Read when a tap happens, not when the row is bound, so it can be set at any time; while it
     * is null, action taps are dropped.
     */
    private ActionClickListener listener;
    /**
     * Shared by every nested CommentAdapter, which reads this field when a comment row is tapped.
     */
    private ReplyClickListener replyClickListener;
    /**
     * Action keys passed to ActionClickListener to say which control was tapped.
     */
    public static final String ACTION_PRAISE = "action_praise";
    public static final String ACTION_DONATE = "action_donate";
    public static final String ACTION_COMMENT = "action_comment";
    public static final String ACTION_MORE = "action_more";
    public static final String ACTION_REPORT = "action_report";
    public static final String ACTION_COLLECT = "action_collect";
    public static final String ACTION_FORWARD = "action_forward";
    /**
     * Compared with item.publisher to hide the donate control on the user's own posts.
     */
    private final String phoneNum;
    private Context mContext;

    public CircleListAdapter(List<CircleInfo> data, Context mContext) {
        super(R.layout.item_circle, data);
        this.mContext = mContext;
        // Read once here, so a later change to the stored phone number is not seen by this
        // adapter.
        phoneNum = SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CircleInfo item) {

        // Location is hidden when it is empty or contains the text "null", for example
        // "null,null". The praise count is blank when there are no likes. The comment count shows
        // 0 when there are no comments. The forward label appears only when isCopy is set.
        helper.setVisible(R.id.tv_place, !TextUtils.isEmpty(item.location) && !item.location.contains("null"))
                .setText(R.id.tv_name, item.publisherNick)
                .setText(R.id.tv_praise, item.like == null || item.like.size() == 0 ? "" : item.like.size() + "")
                .setText(R.id.tv_des, item.content)
                .setText(R.id.tv_place, item.location)
                .setText(R.id.tv_comment, (item.comments != null ? item.comments.size() : 0) + "")
                .setText(R.id.tv_time, DataUtil.getDateFormat(item.publishTime))
                .setText(R.id.tv_forward_mask, item.isCopy ? "转发" : "");
        // Donate is hidden when the publisher equals the stored phone number and shown otherwise;
        // both branches are needed because rows are recycled.
        helper.getView(R.id.ll_donate).setVisibility(TextUtils.equals(phoneNum, item.publisher) ? View.GONE : View.VISIBLE);


        final LinearLayout commentLayout = helper.getView(R.id.view_comment);
        final RecyclerView imageRecycler = helper.getView(R.id.rv_view);
        final RecyclerView commentRecycler = helper.getView(R.id.rv_comment);

        // A new adapter and grid manager are set on every bind. The else branch hides the grid so
        // that a recycled row does not keep showing another post's images.
        if (item.images != null && item.images.size() != 0) {
            ImageAdapter adapter = new ImageAdapter(item.images);
            imageRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
            imageRecycler.setNestedScrollingEnabled(false);
            imageRecycler.setAdapter(adapter);
            imageRecycler.setVisibility(View.VISIBLE);
        } else {
            imageRecycler.setVisibility(View.GONE);
        }


        PileLayout pileLayout = helper.getView(R.id.pile_layout);
        // Clearing first stops avatars from a previously bound post from piling up. One avatar
        // view is inflated per like image URL, with the logo as placeholder.
        pileLayout.removeAllViews();
        if (item.likeImg != null && item.likeImg.size() != 0) {
            pileLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < item.likeImg.size(); i++) {
                RoundImageView likeAvatar = (RoundImageView) LayoutInflater.from(mContext).inflate(R.layout.item_like, pileLayout, false);
                ImageUtil.getInstance().display(mContext, item.likeImg.get(i), likeAvatar, R.drawable.logo);
                pileLayout.addView(likeAvatar);
            }
        } else {
            pileLayout.setVisibility(View.GONE);
        }


        if (item.comments != null && item.comments.size() != 0) {
            commentLayout.setVisibility(View.VISIBLE);
            CommentAdapter adapter = new CommentAdapter(item.comments);
            // Overrides the default child params so that each comment row takes the full width and
            // its own content height.
            LinearLayoutManager manager = new LinearLayoutManager(mContext) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
            manager.setOrientation(LinearLayout.VERTICAL);
            commentRecycler.setLayoutManager(manager);
            commentRecycler.setNestedScrollingEnabled(false);
            commentRecycler.setAdapter(adapter);
            // The post's position is captured at bind time and reported by reply taps, so the
            // listener knows which post the comment belongs to.
            adapter.setPos(helper.getLayoutPosition());
            if (replyClickListener != null) {
                adapter.setReplyClickListener(replyClickListener);
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        ImageUtil.getInstance().display(BaseApplication.mContext,item.publisherImg, (CircleImageView) helper.getView(R.id.iv_avatar),R.drawable.logo);


        // Each click handler reads getLayoutPosition when the tap happens, so the reported
        // position follows the row if items shift after binding.
        helper.getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick(ACTION_PRAISE, helper.getLayoutPosition(), helper.getView(R.id.ll_praise));
            }
        });
        helper.getView(R.id.ll_donate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick(ACTION_DONATE, helper.getLayoutPosition(), helper.getView(R.id.ll_donate));
            }
        });
        helper.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick(ACTION_COMMENT, helper.getLayoutPosition(), helper.getView(R.id.ll_comment));
            }
        });

        helper.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick(ACTION_MORE, helper.getLayoutPosition(), helper.getView(R.id.more));

            }
        });
        helper.getView(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick(ACTION_REPORT, helper.getLayoutPosition(), helper.getView(R.id.tv_report));
            }
        });
    }

    /**
     * Routes every row action to the single listener, passing the position before the action key
     * as the interface expects.
     */
    private void onActionClick(String action, int pos, View view) {
        if (listener != null) {
            listener.onActionClick(pos, action, view);
        }
    }


    void setActionClickListener(ActionClickListener listener) {
        this.listener = listener;
    }

    void setReplyClickListener(ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    /**
     * Grid of one post's image URLs. Tapping a cell opens ImageActivity with the whole URL list
     * under "imageId" and the tapped cell's index under "index", so the viewer can start at that
     * image.
     */
    private class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImageAdapter(List<String> data) {
            super(R.layout.item_grid, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            ImageUtil.getInstance().display(BaseApplication.mContext, item, (ImageView) helper.getView(R.id.iv));

            helper.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.e(item);
                    Intent intent = new Intent(mContext, ImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imageId", (ArrayList<String>) getData());
                    bundle.putInt("index", helper.getLayoutPosition());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    /**
     * Receives the row position, one of the ACTION_ keys, and the tapped view.
     */
    public interface ActionClickListener {
        void onActionClick(int pos, String action, View view);
    }

    /**
     * Receives the post position plus the id and nickname of the commenter being replied to.
     */
    public interface ReplyClickListener {
        void onReplyClick(int pos, String replyId, String replyName);
    }

    /**
     * Shows one post's comments. The name line reads "from 回复 to" when the comment targets someone
     * and just the sender's nickname otherwise. Tapping a row reports the post position with the
     * sender's id and nickname.
     */
    private class CommentAdapter extends BaseQuickAdapter<CircleComment, BaseViewHolder> {


        /**
         * Position of the parent post, set through setPos during the outer bind.
         */
        int layoutPosition;

        /**
         * Has no field of its own, so this assigns the enclosing adapter's replyClickListener, the
         * same field the row click reads.
         */
        void setReplyClickListener(ReplyClickListener listener) {
            replyClickListener = listener;
        }

        public CommentAdapter(List<CircleComment> data) {
            super(R.layout.item_comment, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CircleComment item) {
            String fromNick = item.fromNick;
            String toNick = item.toNick;
            String nickName;
            if (!TextUtils.isEmpty(toNick)) {
                nickName = fromNick + " 回复 " + toNick;
            } else {
                nickName = fromNick;
            }
            helper.setText(R.id.tv_time, DataUtil.getDateFormat(item.time));
            helper.setText(R.id.tv_name, nickName);
            helper.setText(R.id.tv_comment, item.content);

            helper.getView(R.id.rl_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (replyClickListener != null) {
                        replyClickListener.onReplyClick(layoutPosition, item.fromId, item.fromNick);
                    }
                }
            });

        }

        public void setPos(int layoutPosition) {
            this.layoutPosition = layoutPosition;
        }
    }
}
