/*
 * Shows a paged feed of posts in a pull-to-refresh list and handles likes, comments, replies,
 * forwards, collects, reports and deletes on its rows. getCircleList sends the current page offset
 * with the device location, and setData either replaces the list (refresh) or appends to it (load
 * more), chosen by the loadMore flag, then moves the offset on while pages remain. The adapter is
 * built over the shared data list, so success callbacks edit data in place and then notify the
 * adapter. Commenting is two-step: an action or reply click stores the row in pos and a draft
 * CircleComment, and the send button later posts that draft. A circleRefresh notification reloads
 * the first page, and onDestroy removes the observers that initData adds.
 */
package com.galmerel.chow.module.circle;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ReportActivity;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.CircleComment;
import com.galmerel.chow.bean.CircleInfo;
import com.galmerel.chow.bean.CircleInfoList;
import com.galmerel.chow.bean.CircleLiteInfo;
import com.galmerel.chow.bean.PageParameter;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseFragment;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.circle.dialog.PraiseDialog;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.SoftKeyBoardListener;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.PopupWindowList;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 朋友圈列表fragment
 *
 */
public class CircleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CircleListAdapter.ActionClickListener,
        NotificationUtil.NotificationCenterDelegate, CircleListAdapter.ReplyClickListener {
    /**
     * Static, so it can be read without an instance; set to the list size after each answer that
     * reaches onNext, error codes included, but not after onError.
     */
    public static int receiveCount;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_comment)
    LinearLayout rlComment;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_no_circle)
    TextView tvNoCircle;
    /**
     * 发布按钮
     */
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    /**
     * The adapter holds this same list, so it is cleared and refilled, never replaced by a new
     * list.
     */
    List<CircleInfo> data = new ArrayList<>();
    private CircleListAdapter adapter;
    /**
     * Reused for every list request: limit stays 20, setData advances offset in steps of 20 and
     * onRefresh puts it back to 0.
     */
    private PageParameter currentPage;
    /**
     * Location holder reused for comment requests; getCircleList also fills it, but sends a fresh
     * PositionParameter.
     */
    private PositionParameter parameter = new PositionParameter();
    /**
     * nickName is read again before likes, comments and refreshes so a name stored later is picked
     * up; phoneNum is read once and serves as the commenter id and to spot the user's own posts.
     */
    private String nickName, phoneNum;
    /**
     * Draft made when the comment box opens; on success comment() appends this same object to the
     * post's comments.
     */
    private CircleComment circleComment;
    /**
     * pos is -1 until a row is picked for commenting, and the send button does nothing until then;
     * pageNum is the zero-based index of the last page loaded.
     */
    private int pos = -1, pageNum;
    /**
     * True while a load-more request is pending; setData uses it to append instead of replace, and
     * loadFailed to report a failed load-more.
     */
    private boolean loadMore = false;
    /**
     * Set only when the host is MainActivity, so each use checks it for null.
     */
    private BottomNavigationBar bottomBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (mActivity instanceof MainActivity) {
            bottomBar = ((MainActivity) mActivity).getBottomBar();
        }
        pageNum = 0;
        currentPage = new PageParameter();
        currentPage.limit = 20;
        currentPage.offset = 0;

        /**
         * 评论框下面软键盘弹出时，回到之前评论
         */
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ivPublish.setVisibility(View.GONE);
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.GONE);
                }
                // Keeps the row being commented on in view once the keyboard takes part of the
                // screen.
                rvView.scrollToPosition(pos);
            }

            @Override
            public void keyBoardHide(int height) {
                ivPublish.setVisibility(View.VISIBLE);
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                // Hiding the keyboard also closes the comment box and clears its text, so an
                // unsent draft is dropped.
                rlComment.setVisibility(View.GONE);
                etComment.setText("");
            }
        });
    }

    @Override
    protected void initData() {
        nickName = SPUtils.getNickName();
        phoneNum = SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER);
        refreshLayout.setOnRefreshListener(this);
        // New rows default to full width and their own height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rvView.setLayoutManager(layoutManager);
        adapter = new CircleListAdapter(data, mContext);
        adapter.setActionClickListener(this);
        adapter.setReplyClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs loadMore on a later pass of the main thread instead of inside the adapter's
                // callback.
                rvView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                });
            }
        });
        rvView.setAdapter(adapter);

        // A circleRefresh post, such as the one forward sends on success, reaches
        // didReceivedNotification and reloads the first page.
        NotificationUtil.getInstance().addObserver(this, NotificationUtil.circleRefresh);

        NotificationUtil.getInstance().addObserver(this, NotificationUtil.startFetch);
    }

    /**
     * The offset was already moved on by the previous setData, so only the flag must be set before
     * the request.
     */
    private void loadMore() {
        loadMore = true;
        getCircleList();
    }

    @Override
    public void onRefresh() {
        // Goes back to the first page, which setData then puts in place of the list.
        refreshLayout.setRefreshing(true);
        loadMore = false;
        nickName = SPUtils.getNickName();
        pageNum = 0;
        currentPage.offset = 0;
        getCircleList();
    }

    ////////////////////////////////////////Actions//////////////////////////////////////////////////////

    /**
     * 获取接口参数
     */
    public static class Circle implements Serializable {
        PageParameter pageParameter;
        PositionParameter positionParameter;
    }

    /**
     * 按当前分页请求动态列表
     */
    void getCircleList() {
        parameter.latitude = BaseApplication.get().getLocationInfo().latitude;
        parameter.longitude = BaseApplication.get().getLocationInfo().longitude;

        // The body carries the currentPage object itself, so the request asks for whatever offset
        // it holds at this moment.
        Circle circle = new Circle();
        circle.positionParameter = new PositionParameter(BaseApplication.get().getLocationInfo().latitude, BaseApplication.get().getLocationInfo().longitude);
        circle.pageParameter = currentPage;
        // Work runs on the io scheduler and results come back on the main thread, so the callbacks
        // can touch views.
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080").getCircleList(circle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<CircleInfoList>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadFailed();
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<CircleInfoList> result) {
                        Logger.e(result.innerMessage);
                        // Code 0 is success; any other code shows the server's message and is
                        // handled like a failed load.
                        if (result.code == 0) {
                            setData(result.result);
                        } else {
                            tip(result.message);
                            loadFailed();
                        }
                        // Reached for both success and error codes, so the badge is cleared after
                        // any answer that arrives.
                        receiveCount = data.size();
                        ((MainActivity) mActivity).setCircleBadge(0);
                    }
                });
    }

    private void setData(List<CircleInfo> circleInfos) {
        data.clear();
        data.addAll(circleInfos);
        adapter.notifyDataSetChanged();
        rvView.scrollToPosition(0);
    }

    /**
     * A refresh answer replaces the list and a load-more answer is appended; then count, the total
     * number of posts, decides whether another page exists.
     */
    private void setData(CircleInfoList circleInfoList) {
        if (loadMore) {
            loadMore = false;
            adapter.loadMoreComplete();
        } else {
            data.clear();
            // Paging is switched back on, so a list that reached its end before can page again
            // after a refresh.
            adapter.setEnableLoadMore(true);
            refreshFinish();
        }
        data.addAll(circleInfoList.circleInfos);
        adapter.notifyDataSetChanged();
        // The empty-state text shows only when the whole list, not just this page, is empty.
        tvNoCircle.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        int needLoadCount = circleInfoList.count;
        // Last page index is ceil(count/20) - 1. Example: count 45 gives 2 + 1 - 1 = 2; after page
        // 0, 2 > 0 so pageNum becomes 1 and offset 20; after page 1, offset 40; after page 2, 2 >
        // 2 fails and loading ends. With count 0 the index is -1, so loading ends at once.
        if (needLoadCount / 20 + (needLoadCount % 20 != 0 ? 1 : 0) - 1 > pageNum) {
            pageNum++;
            currentPage.offset = pageNum * 20;
        } else {
            adapter.loadMoreEnd();
        }
    }

    /** A page that did not come: the refresh spinner stops, and a load-more offers a retry. */
    private void loadFailed() {
        refreshFinish();
        if (loadMore) {
            loadMore = false;
            adapter.loadMoreFail();
        }
    }

    void refreshFinish() {
        // Also reached from onError and an error answer, so the refresh indicator is always switched
        // off on the main thread.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 点击事件处理
     *
     * @param view 根据控件id进行分发处理
     */
    @OnClick({R.id.tv_send, R.id.hide, R.id.iv_publish})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // No row has been picked through a comment or reply click yet.
                if (pos < 0) return;

                // Sends against the post stored when the comment box was opened.
                comment(pos, data.get(pos));

                break;
            case R.id.hide:
                rlComment.setVisibility(View.GONE);
                etComment.setText("");
                UIUtils.hideSoftKeyboard(rvView);
                break;
            case R.id.iv_publish:
                launch(CirclePublishActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 处理动态list每条条目上的点击事件
     *
     * @param pos    点击的控件对应的位置
     * @param action 控件标记的action
     * @param view   控件
     */
    @Override
    public void onActionClick(int pos, String action, View view) {
        // pos is the row index in data, which the adapter shows directly.
        CircleInfo circleInfo = data.get(pos);
        // The user info may have arrived after the list was loaded.
        nickName = SPUtils.getNickName();

        switch (action) {
            case CircleListAdapter.ACTION_PRAISE:
                // hasPrise also shows a tip when the user has already liked the post, so no second
                // request is sent.
                if (!hasPrise(circleInfo.like)) {
                    praise(pos, circleInfo);
                }
                break;
            case CircleListAdapter.ACTION_DONATE:
                PraiseDialog.newInstance(circleInfo.circleId).show(getFragmentManager(), "");
                break;
            case CircleListAdapter.ACTION_FORWARD:
                forward(circleInfo);
                break;
            case CircleListAdapter.ACTION_COLLECT:
                collect(circleInfo);
                break;
            case CircleListAdapter.ACTION_COMMENT:
                rlComment.setVisibility(View.VISIBLE);
                // A draft with no toId or toNick is a comment on the post itself rather than a
                // reply.
                circleComment = new CircleComment();
                circleComment.fromId = phoneNum;
                circleComment.fromNick = nickName;
                this.pos = pos;
                etComment.setHint("请输入文字");
                UIUtils.showSoftKeyboard(etComment);
                break;
            case CircleListAdapter.ACTION_MORE:
                showPopWindows(pos, circleInfo, view);
                break;
            case CircleListAdapter.ACTION_REPORT:
                Bundle bundle = new Bundle();
                bundle.putInt("CircleId", circleInfo.circleId);
                launch(ReportActivity.class, bundle);
                break;
        }
    }

    /**
     * 转发
     */
    private void forward(CircleInfo circleInfo) {
        // Builds a new post copying the text and images, marked as a copy of the source id and
        // placed at the current location.
        CircleLiteInfo circleLiteInfo = new CircleLiteInfo();
        circleLiteInfo.content = circleInfo.content;
        circleLiteInfo.images = circleInfo.images;
        PositionParameter positionParameter = new PositionParameter();
        positionParameter.latitude = BaseApplication.get().getLocationInfo().latitude;
        positionParameter.longitude = BaseApplication.get().getLocationInfo().longitude;
        circleLiteInfo.positionParameter = positionParameter;
        circleLiteInfo.isCopy = true;
        circleLiteInfo.sourceId = circleInfo.circleId;
        // Miles come from the user info kept as JSON in SPUtils under USER_INFO.
        UserInfoDTO user = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        circleLiteInfo.miles = user.getMiles();

        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080").publicRecord(circleLiteInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("转发失败");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            tip("转发成功");
                            // Observers of circleRefresh, this fragment included, reload the first
                            // page so the forwarded post appears.
                            NotificationUtil.getInstance().postNotificationName(NotificationUtil.circleRefresh);
                        } else {
                            tip("转发失败");
                        }
                    }
                });
    }

    /**
     * 回复
     *
     * @param pos    点击回复控件对应该条家园的位置
     * @param toId   回复给谁
     * @param toNick 回复目标的昵称
     */
    @Override
    public void onReplyClick(int pos, String toId, String toNick) {
        // Same as the comment action, except the draft names the target and the hint shows who is
        // being answered.
        nickName = SPUtils.getNickName();
        rlComment.setVisibility(View.VISIBLE);
        circleComment = new CircleComment();
        circleComment.fromId = phoneNum;
        circleComment.fromNick = nickName;
        circleComment.toId = toId;
        circleComment.toNick = toNick;
        this.pos = pos;
        etComment.setHint("回复" + toNick + ":");
        UIUtils.showSoftKeyboard(etComment);
    }

    /**
     * 点赞
     */
    void praise(final int pos, final CircleInfo circleInfo) {
        // The like is sent under the nickname, the same value hasPrise later matches on.
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080").praise(nickName, circleInfo.circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("点赞失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            // Lists are created lazily; the name and avatar are appended together
                            // so each like keeps its image at the same end of both lists.
                            if (null == circleInfo.like)
                                circleInfo.like = new ArrayList<>();
                            if (null == circleInfo.likeImg)
                                circleInfo.likeImg = new ArrayList<>();
                            circleInfo.like.add(nickName);
                            circleInfo.likeImg.add(SPUtils.getAvatar());
                            // Putting the row back at the same index and notifying that index
                            // redraws only this row.
                            data.remove(pos);
                            data.add(pos, circleInfo);
                            adapter.notifyItemChanged(pos);
                        } else {
                            tip("点赞失败，请重试");
                        }
                    }
                });
    }

    /**
     * 评论
     */
    void comment(final int pos, final CircleInfo circleInfo) {
        // Without a draft the box was not opened by a comment or reply, so it is just closed.
        if (circleComment == null) {
            UIUtils.hideSoftKeyboard(etComment);
            rlComment.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(etComment.getText().toString())) {
            tip("请输入文字");
            return;
        }
        circleComment.content = etComment.getText().toString();
        // The comment time is the device clock in milliseconds.
        circleComment.time = System.currentTimeMillis();

        parameter.latitude = BaseApplication.get().getLocationInfo().latitude;
        parameter.longitude = BaseApplication.get().getLocationInfo().longitude;

        // Request body pairing the post id with the draft and the current location.
        Comment comment = new Comment();
        comment.circleId = circleInfo.circleId;
        comment.comment = circleComment;
        comment.positionParameter = parameter;
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080").comment(comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("评论失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            circleInfo.comments.add(circleComment);
                            data.remove(pos);
                            data.add(pos, circleInfo);
                            adapter.notifyItemChanged(pos);
                            // On success the box is closed and emptied and the keyboard hidden; a
                            // failure keeps the text for another try.
                            rlComment.setVisibility(View.GONE);
                            etComment.setText("");
                            UIUtils.hideSoftKeyboard(rvView);
                        } else {
                            tip("评论失败，请重试");
                        }
                    }
                });
    }

    /**
     * 收藏
     */
    void collect(CircleInfo circleInfo) {
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080").collect(circleInfo.circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("收藏失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            tip("收藏成功");
                        } else {
                            tip("收藏失败，请重试");
                        }
                    }
                });
    }

    /**
     * A null list means no likes; names are compared with TextUtils.equals, so null entries do not
     * throw.
     */
    private boolean hasPrise(List<String> like) {
        if (like == null) {
            return false;
        }
        for (String liker : like) {
            if (TextUtils.equals(liker, nickName)) {
                tip("你已点赞");
                return true;
            }
        }
        return false;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Only circleRefresh is acted on; other notification ids are ignored here.
        if (id == NotificationUtil.circleRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both observers added in initData.
        NotificationUtil.getInstance().removeObserver(this, NotificationUtil.circleRefresh);
        NotificationUtil.getInstance().removeObserver(this, NotificationUtil.startFetch);
    }

    /**
     * Request body for the comment call: post id, location and the draft.
     */
    public static class Comment implements Serializable {
        int circleId;
        PositionParameter positionParameter;
        public CircleComment comment;
    }

    private void showPopWindows(int pos, CircleInfo circleInfo, View view) {
        List<String> datas = new ArrayList<>();
        datas.add("收藏");
        datas.add("转发");
        // Delete is offered only when the post's publisher is the user's own phone number.
        if (TextUtils.equals(circleInfo.publisher, phoneNum)) {
            datas.add("删除");
        }
        PopupWindowList popupWindowList = new PopupWindowList(view.getContext());
        popupWindowList.setAnchorView(view);
        popupWindowList.setItemData(datas);
        popupWindowList.setModal(true);
        popupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of datas: 0 collect, 1 forward and 2 delete, which
                // exists only for own posts.
                if (position == 0) {
                    collect(circleInfo);
                } else if (position == 1) {
                    forward(circleInfo);
                } else if (position == 2) {
                    del(circleInfo);
                }
                // The popup closes after any choice.
                popupWindowList.hide();
            }
        });
        popupWindowList.show();
    }

    /**
     * On success removes the post from the list through the adapter; on an error code shows the
     * server's message.
     */
    private void del(final CircleInfo circleInfo) {
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080").deleteMyPublish(circleInfo.circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("删除失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> chowResult) {
                        Logger.e(chowResult.innerMessage);
                        if (chowResult.code == 0) {
                            // The adapter was built over data, so removing through it also shifts
                            // the indexes of later rows: the post is found where it is now.
                            int index = data.indexOf(circleInfo);
                            if (index >= 0) adapter.remove(index);
                        } else {
                            tip(chowResult.message);
                        }
                    }
                });
    }
}
