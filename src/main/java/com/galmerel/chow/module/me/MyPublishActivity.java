/*
 * Shows the current user's published tasks in a RecyclerView with pull-to-refresh. getMyPublish()
 * requests up to 1000 items on the io scheduler. On the main thread it replaces the contents of
 * the shared data list the adapter was built on, then notifies the adapter. initData, onRefresh
 * and the myPublishRefresh notification all lead into that call, and tapping a row opens a screen
 * chosen by the task's status.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.InProcessTaskActivity;
import com.galmerel.chow.activity.MyPublishTaskDetailActivity;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.PageParameter;
import com.galmerel.chow.bean.TaskEnum;
import com.galmerel.chow.bean.UserPublishInfo;
import com.galmerel.chow.bean.UserPublishInfoList;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.adapter.MyPublishAdapter;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPublishActivity extends BaseActivity
        implements NotificationUtil.NotificationCenterDelegate, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;

    /**
     * The adapter is constructed with this same list, so it is changed in place with clear and
     * addAll followed by notifyDataSetChanged rather than reassigned.
     */
    private List<UserPublishInfo> data = new ArrayList<>();
    private MyPublishAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("我发布的");

        mToolbar.setLeftFinish();
        rvView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new MyPublishAdapter(data);
        // head_view is attached as a footer; inflating against the parent with attachToRoot false
        // gives it layout params without adding it to that parent.
        adapter.addFooterView(getLayoutInflater().inflate(R.layout.head_view, (ViewGroup) rvView.getParent(), false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as a direct index into data, which lines up because the extra
                // view is a footer placed after the rows.
                gotoDetail(data.get(position));
            }
        });
        rvView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        // Registered here and removed in onDestroy; a myPublishRefresh post from elsewhere reaches
        // didReceivedNotification and reloads the list.
        NotificationUtil.getInstance().addObserver(this, NotificationUtil.myPublishRefresh);
    }

    /**
     * ACCEPTING tasks open InProcessTaskActivity with the id under key taskId; every other status
     * opens MyPublishTaskDetailActivity under key TaskId, so each screen must read its own
     * spelling.
     */
    private void gotoDetail(UserPublishInfo info) {
        TaskEnum.TaskStatus taskStatus = info.taskStatus;
        int taskId = info.taskId;
        if (taskStatus == TaskEnum.TaskStatus.ACCEPTING) {
            Bundle bundle = new Bundle();
            bundle.putInt("taskId", taskId);
            launch(InProcessTaskActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("TaskId", taskId);
            launch(MyPublishTaskDetailActivity.class, bundle);
        }
    }

    @Override
    protected void initData() {
        getMyPublish();
    }

    @OnClick(R.id.lt_main_title_right)
    void click(View v) {
        switch (v.getId()) {
            case R.id.lt_main_title_right:
                break;
        }
    }

    void getMyPublish() {
        PageParameter pageParameter = new PageParameter();
        // offset 0 with limit 1000 asks for all items in one request; nothing here fetches a
        // second page.
        pageParameter.offset = 0;
        pageParameter.limit = 1000;
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
                .getMyPublish(pageParameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<UserPublishInfoList>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Both the error and success paths stop the refresh spinner first, so a
                        // pull-to-refresh ends whichever way the request goes.
                        refreshFinish();
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<UserPublishInfoList> userPublishInfoListChowResult) {
                        refreshFinish();
                        Logger.e(userPublishInfoListChowResult.innerMessage);
                        if (userPublishInfoListChowResult.code == 0) {
                            // A null list on success clears the old rows before showing a tip, so
                            // the screen does not keep items from an earlier load.
                            if (userPublishInfoListChowResult.result.userPublishInfos == null) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                                tip("当前无发布");
                                return;
                            }
                            data.clear();
                            data.addAll(userPublishInfoListChowResult.result.userPublishInfos);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code shows the server's message and leaves the current
                            // rows as they were.
                            tip(userPublishInfoListChowResult.message);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationUtil.getInstance().removeObserver(this, NotificationUtil.myPublishRefresh);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationUtil.myPublishRefresh) {
            // The reload runs 500 ms after the notification, through initData, which only calls
            // getMyPublish.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 500);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is set explicitly before the request; refreshFinish turns it off when a
        // response or error arrives.
        refreshLayout.setRefreshing(true);
        getMyPublish();
    }

    void refreshFinish() {
        // Posting through runInMainThread lets refreshFinish be called from any thread, although
        // the callbacks here already run on the main thread because of observeOn.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
