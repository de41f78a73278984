/*
 * Shows one circle post in a single-row list and lets the user like, donate, forward, collect,
 * report, delete or comment on it. The post arrives as a serializable Intent extra and becomes the
 * only element of data, which backs the CircleListAdapter; the adapter calls back into
 * onActionClick and onReplyClick. Commenting takes two steps: an action or reply click builds
 * circleComment and opens the input panel, and the send button later posts it. Each request runs
 * on the IO scheduler and reports back on the main thread, and on code 0 the local post is updated
 * and its row redrawn.
 */
package com.galmerel.chow.module.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ReportActivity;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.CircleComment;
import com.galmerel.chow.bean.CircleInfo;
import com.galmerel.chow.bean.CircleLiteInfo;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.circle.dialog.PraiseDialog;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.SoftKeyBoardListener;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.galmerel.chow.widget.PopupWindowList;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CircleDetailActivity extends BaseActivity implements CircleListAdapter.ActionClickListener, CircleListAdapter.ReplyClickListener {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.ll_comment)
    LinearLayout rlComment;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * Backs the adapter and holds only the post taken from the Intent.
     */
    List<CircleInfo> data = new ArrayList<>();

    private CircleListAdapter adapter;
    /**
     * Both are read once in initData. phoneNum acts as the user's ID for comment authorship, reply
     * targets and the delete check, and nickName is used for likes.
     */
    private String nickName, phoneNum;
    /**
     * Holds the draft comment, created when the comment panel opens; while it is null, comment()
     * only closes the panel.
     */
    private CircleComment circleComment;
    private CircleInfo circleInfo;
    /**
     * A single location object is reused for every comment, and its coordinates are overwritten
     * before each send.
     */
    private PositionParameter parameter = new PositionParameter();

    /**
     * Stores the post under the key CircleInfo, the same key initData reads back with
     * getSerializableExtra, so the post travels as a Serializable.
     */
    public static void startActivity(Context context, CircleInfo circleInfo) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("CircleInfo", circleInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("围观详情");
        mToolbar.setLeftFinish();
        // Closing the soft keyboard hides the comment panel and clears its text, so dismissing the
        // keyboard throws away any unsent draft.
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                rlComment.setVisibility(View.GONE);
                etComment.setText("");
            }
        });
    }

    @Override
    protected void initData() {
        nickName = SPUtils.getNickName();
        phoneNum = SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER);
        circleInfo = (CircleInfo) getIntent().getSerializableExtra("CircleInfo");
        data.add(circleInfo);

        // Overridden so that rows fill the list's width; the stock vertical LinearLayoutManager
        // defaults both dimensions to WRAP_CONTENT.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rvView.setLayoutManager(layoutManager);
        adapter = new CircleListAdapter(data, mContext);
        adapter.setActionClickListener(this);
        adapter.setReplyClickListener(this);
        // Taps on the row itself are accepted but ignored; row actions go through the action and
        // reply callbacks set above.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        rvView.setAdapter(adapter);
    }

    @OnClick({R.id.tv_send})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Sends against the only post on screen, which sits at index 0 of data.
                comment(data.get(0));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionClick(int position, String action, View view) {
        // This local variable shadows the circleInfo field; the handlers below use this one.
        CircleInfo circleInfo = data.get(position);
        switch (action) {
            case CircleListAdapter.ACTION_PRAISE:
                // hasPrise also shows the already-liked tip, so a repeated like tap gives feedback
                // and sends no request.
                if (!hasPrise(circleInfo.like)) {
                    praise(position, circleInfo);
                }
                break;
            // Opens the donate dialog with this post's ID; its outcome is not handled here.
            case CircleListAdapter.ACTION_DONATE:  //支持打赏
                PraiseDialog.newInstance(circleInfo.circleId).show(getSupportFragmentManager(), "");
                break;
            case CircleListAdapter.ACTION_FORWARD:
                forward(circleInfo);
                break;
            case CircleListAdapter.ACTION_COLLECT:
                collect(circleInfo);
                break;
            // Starts a top-level comment: the draft gets only the sender fields, with no toId or
            // toNick.
            case CircleListAdapter.ACTION_COMMENT:
                rlComment.setVisibility(View.VISIBLE);
                circleComment = new CircleComment();
                circleComment.fromId = phoneNum;
                circleComment.fromNick = nickName;
                etComment.setHint("请输入文字");

                UIUtils.showSoftKeyboard(etComment);
                break;
            case CircleListAdapter.ACTION_MORE:
                showPopWindows(position, circleInfo, view);
                break;
            // Passes only the post ID to the report screen, under the key CircleId.
            case CircleListAdapter.ACTION_REPORT:
                Bundle bundle = new Bundle();
                bundle.putInt("CircleId", circleInfo.circleId);
                launch(ReportActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a reply draft to another commenter. If toId equals phoneNum, the user is replying to
     * their own comment, so no target is set and the draft is posted as a plain comment with the
     * plain hint. Otherwise toId and toNick are filled in and the hint names the reply target.
     */
    @Override
    public void onReplyClick(int position, String toId, String toNick) {
        rlComment.setVisibility(View.VISIBLE);
        circleComment = new CircleComment();
        circleComment.fromId = phoneNum;
        circleComment.fromNick = nickName;
        if (!TextUtils.equals(toId, phoneNum)) {
            circleComment.toId = toId;
            circleComment.toNick = toNick;
            etComment.setHint("回复" + toNick + ":");

        } else {
            etComment.setHint("请输入文字");
        }
        UIUtils.showSoftKeyboard(etComment);
    }

    /**
     * Posts the draft in circleComment on the given post. With no draft, the send button just
     * closes the keyboard and panel; with empty text it only shows a tip. On code 0 the draft is
     * appended to the post's comments locally, row 0 is redrawn, and the input is hidden and
     * cleared.
     */
    void comment(CircleInfo circleInfo) {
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
        circleComment.time = System.currentTimeMillis();
        // Location is read at send time from the application's location info and written into the
        // shared parameter object.
        parameter.latitude = BaseApplication.get().getLocationInfo().latitude;
        parameter.longitude = BaseApplication.get().getLocationInfo().longitude;

        // The request body pairs the post ID, the draft and the position.
        CircleFragment.Comment c = new CircleFragment.Comment();
        c.circleId = circleInfo.circleId;
        c.comment = circleComment;
        c.positionParameter = parameter;

        // Subscribing on IO and observing on the main thread lets the callbacks touch views; every
        // request below follows the same pattern.
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080").comment(c)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the shared subscriber's error handling before the
                        // screen-specific tip is shown.
                        super.onError(e);
                        tip("评论失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        // code 0 is the only success value checked; any other code is reported as
                        // a failure.
                        if (result.code == 0) {
                            circleInfo.comments.add(circleComment);
                            // The post is updated locally instead of being reloaded: removing it
                            // and adding it back at 0 puts the same object in place, and
                            // notifyItemChanged(0) makes the adapter rebind that row.
                            data.remove(0);
                            data.add(0, circleInfo);
                            adapter.notifyItemChanged(0);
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
     * Returns true, after showing a tip, when nickName already appears among the post's likers; a
     * null list counts as not liked. The match is on nickname, not on phone number.
     */
    private boolean hasPrise(List<String> praises) {
        if (praises == null)
            return false;
        for (String liker : praises) {
            if (TextUtils.equals(liker, nickName)) {
                tip("你已点赞");
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a like by nickname. On code 0 it creates any missing like lists and appends this
     * user's nickname and avatar, so both lists grow together, then redraws the row at position.
     */
    void praise(int position, CircleInfo circleInfo) {
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080").praise(nickName, circleInfo.circleId)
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
                            if (circleInfo.like == null) {
                                circleInfo.like = new ArrayList<>();
                            }
                            if (circleInfo.likeImg == null) {
                                circleInfo.likeImg = new ArrayList<>();
                            }
                            circleInfo.like.add(nickName);
                            circleInfo.likeImg.add(SPUtils.getAvatar());

                            data.remove(position);
                            data.add(position, circleInfo);
                            adapter.notifyItemChanged(position);
                        } else {
                            tip("点赞失败，请重试");
                        }
                    }
                });
    }

    /**
     * Forwards by publishing a new record that copies the post's text and images. The record is
     * marked isCopy, with sourceId pointing at the original, and is tagged with the current
     * location and the miles value from the stored user-info JSON. On success it posts
     * circleRefresh through NotificationUtil.
     */
    private void forward(CircleInfo circleInfo) {
        CircleLiteInfo circleLiteInfo = new CircleLiteInfo();
        circleLiteInfo.content = circleInfo.content;
        circleLiteInfo.images = circleInfo.images;

        PositionParameter positionParameter = new PositionParameter();
        positionParameter.latitude = BaseApplication.get().getLocationInfo().latitude;
        positionParameter.longitude = BaseApplication.get().getLocationInfo().longitude;
        circleLiteInfo.positionParameter = positionParameter;
        circleLiteInfo.isCopy = true;
        circleLiteInfo.sourceId = circleInfo.circleId;
        UserInfoDTO userInfoDTO = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        circleLiteInfo.miles = userInfoDTO.getMiles();

        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080").publicRecord(circleLiteInfo)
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
                            NotificationUtil.getInstance().postNotificationName(NotificationUtil.circleRefresh);
                        } else {
                            tip("转发失败");
                        }
                    }
                });
    }

    /**
     * Collects the post by its ID; only a tip reports the outcome, and no local state changes.
     */
    void collect(CircleInfo circleInfo) {
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080").collect(circleInfo.circleId)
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
     * Builds a modal menu anchored at the tapped view. The order of the entries matters: index 0
     * collects, 1 forwards and 2 deletes. The delete entry is added only when the post's publisher
     * equals phoneNum, so index 2 can be chosen only on the user's own post.
     */
    private void showPopWindows(int position, CircleInfo circleInfo, View view) {
        List<String> list = new ArrayList<>();
        list.add("收藏");
        list.add("转发");
        if (TextUtils.equals(circleInfo.publisher, phoneNum)) {
            list.add("删除");
        }

        final PopupWindowList popupWindowList = new PopupWindowList(view.getContext());
        //设置锚点view
        popupWindowList.setAnchorView(view);
        //设置数据源
        popupWindowList.setItemData(list);
        //设置模态
        popupWindowList.setModal(true);
        //设置Item的点击监听
        popupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
                if (menuPosition == 0) {
                    collect(circleInfo);
                } else if (menuPosition == 1) {
                    forward(circleInfo);
                } else if (menuPosition == 2) {
                    del(position, circleInfo);
                }
                // The menu hides after any choice, before the request has returned.
                popupWindowList.hide();
            }
        });
        popupWindowList.show();
    }

    /**
     * Deletes the post on the server. On code 0 it removes the post from the adapter and closes
     * the screen; otherwise it shows the server's message rather than a fixed tip.
     */
    private void del(int position, CircleInfo circleInfo) {
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080").deleteMyPublish(circleInfo.circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("删除失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            adapter.remove(position);
                            finish();
                        } else {
                            tip(result.message);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_circle_detail;
    }
}
