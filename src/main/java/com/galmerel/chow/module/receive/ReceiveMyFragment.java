/*
 * Lists the tasks the user has accepted, fetched as a single page starting at offset 0 with a
 * limit of 1000. initView sets up the adapter over receiveData, adds a footer view and attaches a
 * click handler that picks the screen to open from the task status. initData starts the first
 * fetch, and pull-to-refresh repeats it. Successful replies are applied on the main thread by
 * replacing receiveData's contents and notifying the adapter.
 */
package com.galmerel.chow.module.receive;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.InProcessTaskActivity;
import com.galmerel.chow.activity.ReceiveTaskDetailActivity;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.PageParameter;
import com.galmerel.chow.bean.TaskEnum;
import com.galmerel.chow.bean.UserAcceptInfo;
import com.galmerel.chow.bean.UserAcceptInfoList;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseFragment;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.adapter.MyReceivedAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiveMyFragment extends BaseFragment {
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_task)
    TextView tvNoTask;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;
    private MyReceivedAdapter receivedAdapter;
    /**
     * Passed by reference to receivedAdapter; the click handler reads task ids from it by
     * position.
     */
    private List<UserAcceptInfo> receiveData = new ArrayList<>();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mSwipeRefreshLayout = refreshLayout;
        // The spinner is on before the first fetch that initData starts; onNext and onError both
        // turn it off.
        setRefreshing(true);
        receivedAdapter = new MyReceivedAdapter(receiveData, mContext);
        // Inflated with the RecyclerView's parent so it gets layout params, but not attached
        // there; the adapter adds it as a footer below the last item.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_view, (ViewGroup) recyclerView.getParent(), false);
        receivedAdapter.addFooterView(headView);
        // Tasks with status ACCEPTING open InProcessTaskActivity, which gets the id under both
        // TaskId and taskId; any other status opens the detail screen with TaskId only.
        receivedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("TaskId", receiveData.get(position).taskId);
                // The status is read through adapter.getData() and the id through receiveData,
                // both at the same position.
                if (((UserAcceptInfo) adapter.getData().get(position)).taskStatus == TaskEnum.TaskStatus.ACCEPTING) {
                    bundle.putInt("taskId", receiveData.get(position).taskId);
                    launch(InProcessTaskActivity.class, bundle);
                } else {
                    launch(ReceiveTaskDetailActivity.class, bundle);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(receivedAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_receive_my;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        setRefreshing(true);
        // Same request as the first load; each refresh asks again for the first 1000 entries.
        getMyAccept();
    }

    @Override
    protected void initData() {
        getMyAccept();
    }

    private void getMyAccept() {
        // With offset 0 and limit 1000, entries past the first 1000 are never requested.
        PageParameter pageParameter = new PageParameter();
        pageParameter.offset = 0;
        pageParameter.limit = 1000;
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .getMyAccept(pageParameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<UserAcceptInfoList>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setRefreshing(false);
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<UserAcceptInfoList> listChowResult) {
                        Logger.e(listChowResult.innerMessage);
                        setRefreshing(false);

                        // Code 0 counts as success; a null or empty list shows tvNoTask, hides the
                        // list and returns before receiveData is touched.
                        if (listChowResult.code == 0) {
                            if (listChowResult.result.userAcceptInfos == null || listChowResult.result.userAcceptInfos.size() == 0) {
                                tvNoTask.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                return;
                            }
                            // The old entries are cleared just before the new ones are added, so
                            // the list shows only the latest reply.
                            receiveData.clear();
                            tvNoTask.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            receiveData.addAll(listChowResult.result.userAcceptInfos);
                            receivedAdapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code shows the server's message and leaves the current
                            // list and views as they were.
                            tip(listChowResult.message);
                        }
                    }
                });
    }
}
