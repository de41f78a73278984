/*
 * Shows the tasks near the device's current location and keeps that list up to date. The
 * RecyclerView's adapter is built on the allData list, so every refill clears and refills that
 * list and then calls notifyDataSetChanged. initData registers for two NotificationUtil events.
 * didReceivedNotification sends receiveRefresh to onRefresh, which shows the spinner, and
 * startFetch straight to getTaskList, and onDestroy removes both observers. getTaskList fetches on
 * the io scheduler and handles the reply on the main thread, where it swaps the list or the
 * empty-state text and writes the item count to the static receiveCount.
 */
package com.galmerel.chow.module.receive;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ReceiveTaskDetailActivity;
import com.galmerel.chow.activity.ReportActivity;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.LiteTaskInfo;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseFragment;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.NotificationUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiveAllFragment extends BaseFragment  implements NotificationUtil.NotificationCenterDelegate  {
    @BindView(R.id.rv_all)
    RecyclerView rvAll;
    @BindView(R.id.tv_no_task)
    TextView tvNoTask;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;
    /**
     * Backing list owned by this fragment and passed by reference to allAdapter; the click
     * handlers index into it by adapter position.
     */
    private List<LiteTaskInfo> allData = new ArrayList<>();
    private TaskListAdapter allAdapter;

    /**
     * Static, so its value is shared across instances; getTaskList writes it after each reply that
     * is not an empty success.
     */
    public static int receiveCount;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Stores the bound refresh layout in the inherited mSwipeRefreshLayout field so the
        // inherited refresh handling works on this view.
        mSwipeRefreshLayout = refreshLayout;

        rvAll.setLayoutManager(new LinearLayoutManager(mActivity));
        allAdapter = new TaskListAdapter(allData);
        rvAll.setAdapter(allAdapter);
        // Listeners are attached only after allAdapter is created, because initAll dereferences
        // it.
        initAll();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registering here pairs with the removals in onDestroy; each observer is added and
        // removed for the same two ids.
        NotificationUtil.getInstance().addObserver(this, NotificationUtil.receiveRefresh);
        NotificationUtil.getInstance().addObserver(this, NotificationUtil.startFetch);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_receive_all;
    }


    private void initAll() {
        // A tap on a row opens the detail screen and passes the row's task id under the key
        // TaskId.
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("TaskId", allData.get(position).taskId);
                launch(ReceiveTaskDetailActivity.class, bundle);
            }
        });

        // Child clicks come from tv_report, which TaskListAdapter.convert registers with
        // addOnClickListener; they open ReportActivity with the same TaskId extra.
        allAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("TaskId", allData.get(position).taskId);
                launch(ReportActivity.class, bundle);
                return false;
            }
        });
    }


    /**
     * Sends the longitude and latitude from BaseApplication's location info, runs the request on
     * the io scheduler and handles the reply on the main thread, where the views may be changed.
     */
    void getTaskList() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .getTaskList(BaseApplication.get().getLocationInfo().longitude, BaseApplication.get().getLocationInfo().latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<List<LiteTaskInfo>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the spinner stops and a retry tip appears; allData and the
                        // views keep their previous state.
                        setRefreshing(false);
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<List<LiteTaskInfo>> listChowResult) {
                        Logger.e(listChowResult.innerMessage);
                        setRefreshing(false);
                        // Code 0 counts as success; a null or empty result clears the list and
                        // shows tvNoTask in place of the RecyclerView, then returns before the
                        // count and badge are updated.
                        if (listChowResult.code == 0) {
                            if (listChowResult.result == null || listChowResult.result.size() == 0) {
                                allData.clear();
                                allAdapter.notifyDataSetChanged();
                                rvAll.setVisibility(View.GONE);
                                tvNoTask.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Both visibilities are reset because an earlier empty reply may have
                            // hidden the list.
                            rvAll.setVisibility(View.VISIBLE);
                            tvNoTask.setVisibility(View.GONE);
                            setData(listChowResult.result);
                        } else {

                            // Any non-zero code empties the list and shows the empty-state text.
                            allData.clear();
                            allAdapter.notifyDataSetChanged();
                            tvNoTask.setVisibility(View.VISIBLE);

                        }
                        // For example, a successful reply with three tasks sets receiveCount to 3,
                        // and a non-zero code sets it to 0. The cast requires the host activity to
                        // be a MainActivity, or it throws ClassCastException.
                        receiveCount = allData.size();
                        ((MainActivity) mActivity).setBadge(0);
                    }
                });
    }

    /**
     * Replaces the contents in place rather than assigning a new list, so the adapter keeps the
     * same reference.
     */
    private void setData(List<LiteTaskInfo> data) {
        allData.clear();
        allData.addAll(data);
        allAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Turns the spinner on before the request; onNext and onError both turn it off.
        setRefreshing(true);
        getTaskList();
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // receiveRefresh goes through onRefresh, which shows the spinner, while startFetch calls
        // getTaskList directly with no spinner.
        if (id == NotificationUtil.receiveRefresh) {
            onRefresh();
        } else if (id == NotificationUtil.startFetch) {
            getTaskList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both registrations so the notification center no longer calls back into a
        // destroyed fragment.
        NotificationUtil.getInstance().removeObserver(this, NotificationUtil.receiveRefresh);
        NotificationUtil.getInstance().removeObserver(this, NotificationUtil.startFetch);
    }
}
