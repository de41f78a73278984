package com.galmerel.chow.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the tab pages. onCreateView inflates getLayoutResId(), binds it with ButterKnife, runs
 * initData() (once per fragment instance) and then initView(view, savedInstanceState). A page that
 * sets mSwipeRefreshLayout in initView gets pull-to-refresh wired to onRefresh().
 */
public abstract class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected Activity mActivity;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean mDataInitialised;

    protected abstract int getLayoutResId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        // initData registers observers and starts loading; a recreated view must not repeat that.
        if (!mDataInitialised) {
            mDataInitialised = true;
            initData();
        }
        initView(view, savedInstanceState);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        return view;
    }

    protected void initData() {
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    /**
     * Reloads the page. A page that only hosts other pages passes the refresh on to its child
     * pages; pages with their own data override this.
     */
    @Override
    public void onRefresh() {
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment && child.isAdded()) {
                ((BaseFragment) child).onRefresh();
            }
        }
    }

    /**
     * Shows or hides the refresh spinner of mSwipeRefreshLayout. It may be called from any thread
     * and before mSwipeRefreshLayout is set.
     */
    protected void setRefreshing(final boolean refreshing) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(refreshing);
                }
            }
        });
    }

    /**
     * Shows a short toast from any thread.
     */
    public void tip(final String msg) {
        final Context context = mContext != null ? mContext.getApplicationContext() : null;
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void launch(Class<?> cls) {
        launch(cls, null);
    }

    public void launch(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
