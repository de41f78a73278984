/*
 * Profile tab that shows the cached user's masked phone number, nickname, miles, star score and
 * avatar, and opens the avatar, skill, wallet, joined, favorite and about screens. initData
 * registers with EventBus, builds the NetService, reads the cached user info and starts a server
 * fetch. initView shows the cached copy at once when there is one. A successful fetch replaces
 * userInfo, writes it back to SPUtils and redraws, and pull-to-refresh repeats that fetch. A
 * REFRESH_USERINFO event rereads the cache instead of calling the server.
 */
package com.galmerel.chow.module.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseFragment;
import com.galmerel.chow.event.MessageEvent;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.http.service.NetService;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class MeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_miles)
    TextView tvMiles;
    @BindView(R.id.tv_star)
    TextView tvStar;

    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;

    private NetService service;

    private UserInfoDTO userInfo;

    @Override
    protected void initData() {
        // Registration is what lets Event receive posted MessageEvents on the main thread.
        EventBus.getDefault().register(this);
        service = HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080");
        // initView draws only when this is non-null, and the network reply later replaces it
        // either way.
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        // getUserInfo uses the service built two lines up, so that assignment must come first.
        getUserInfo();
    }

    @Override
    protected void initView(View parentView, Bundle bundle) {
        refreshLayout.setOnRefreshListener(this);

        // With no cached info, nothing is drawn until getUserInfo's reply arrives.
        if (userInfo != null) {
            showUserInfo();
        }
    }

    @SuppressWarnings("NonConstantResourceId")
    @OnClick({R.id.iv_avatar, R.id.ll_wallet, R.id.ll_look, R.id.ll_skill, R.id.ll_favorite, R.id.ll_about})
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                launch(AvatarActivity.class);
                break;
            case R.id.ll_skill:
                launch(SkillActivity.class);
                break;
            case R.id.ll_wallet:
                launch(WalletActivity.class);
                break;
            case R.id.ll_look:
                launch(JoinCircleActivity.class);
                break;
            case R.id.ll_favorite:
                launch(FavoriteActivity.class);
                break;
            case R.id.ll_about:
                launch(AboutActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getMessage() == MessageEvent.REFRESH_USERINFO) {
            // Rereads the cached JSON rather than fetching, so whoever posts this event must have
            // written USER_INFO first.
            userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
            showUserInfo();
        }
    }

    private void getUserInfo() {
        HttpManager.getInstance().execute(service.getUserInfo(), new MySubscriber<ChowResult<UserInfoDTO>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Both the error and reply paths stop the spinner, so a failed pull-to-refresh
                // does not leave it spinning.
                refreshFinish();
            }

            @Override
            public void onNext(ChowResult<UserInfoDTO> result) {
                Logger.e(result.innerMessage);
                refreshFinish();
                if (result.code == 0) {
                    // Only code 0 replaces the profile; any other code silently keeps the old one
                    // shown and cached.
                    userInfo = result.result;
                    SPUtils.getInstance().putString(SPUtils.USER_INFO, GsonUtil.objectToJson(userInfo));
                    showUserInfo();
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void showUserInfo() {
        // Masks the middle four of eleven digits, for example 13812345678 becomes 138****5678; a
        // number with fewer than eleven digits does not match and is shown unmasked.
        String pattern = "(\\d{3})\\d{4}(\\d{4})";
        String replace = "$1****$2";
        tvId.setText(userInfo.getPhoneNumber().replaceAll(pattern, replace));
        tvName.setText(TextUtils.isEmpty(userInfo.getUsername()) ? "未设置昵称" : userInfo.getUsername());
        // Miles are shown as a whole number with a metres suffix, so 500 becomes 500米.
        tvMiles.setText(String.format("%d米", userInfo.getMiles()));
        tvStar.setText(String.format("%s分", userInfo.getStar()));
        ImageUtil.getInstance().display(mActivity, userInfo.getImgUrl(), ivAvatar, R.drawable.logo);

        // Every redraw posts the userInfo notification, including the one from initView and each
        // event-driven one.
        NotificationUtil.getInstance().postNotificationName(NotificationUtil.userInfo);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        getUserInfo();
    }

    void refreshFinish() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me;
    }
}
