/*
 * Shows the signed-in user's settings screen: avatar, nickname, gender, masked phone number and
 * cache size, with rows that open sub-screens or dialogs. initData loads the stored profile JSON
 * into userInfo, and initView then reads that field through showUserInfo, so initData must run
 * first. A REFRESH_USERINFO event from EventBus reloads the profile from SPUtils and redraws it. A
 * gender picked in GenderDialog comes back through onGenderSelect, which sends the changed profile
 * to the server. A code 0 reply replaces both the stored copy and the field.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.activity.StartActivity;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.event.MessageEvent;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.dialog.ConfirmDialog;
import com.galmerel.chow.module.me.dialog.GenderDialog;
import com.galmerel.chow.util.CleanMessageUtil;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity implements GenderDialog.GenderListener{

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    /**
     * Last size text returned by CleanMessageUtil, or empty when the lookup threw.
     */
    private String cacheSize;
    private UserInfoDTO userInfo;


    @Override
    protected void initData() {
        // Registration lets Event receive REFRESH_USERINFO while this screen is alive.
        EventBus.getDefault().register(this);
        // Assumes a profile is already stored, because showUserInfo and the gender row read fields
        // of userInfo directly.
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("设置");
        mToolbar.setLeftFinish();
        showUserInfo();
        showCache();
    }

    private void showCache() {
        // Reset first so that a throwing lookup leaves the string empty, and the label keeps its
        // previous text.
        cacheSize = "";
        try {
            cacheSize = CleanMessageUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(cacheSize)) {
            tvCacheSize.setText(cacheSize);
        }
    }

    /**
     * One handler serves all six rows, and the switch picks the action by the tapped view's id.
     */
    @OnClick({R.id.ll_avatar, R.id.ll_name, R.id.ll_gender, R.id.ll_security, R.id.ll_cache, R.id.bt_logout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar:
                launch(AvatarActivity.class);
                break;
            case R.id.ll_name:
                launch(NicknameActivity.class);
                break;
            case R.id.ll_gender:
                GenderDialog genderDialog = new GenderDialog();
                Bundle bundle = new Bundle();
                // The current gender goes to the dialog under "gender" so it can start from it,
                // and the choice returns through onGenderSelect.
                bundle.putBoolean("gender", userInfo.getSex());
                genderDialog.setArguments(bundle);
                genderDialog.show(getSupportFragmentManager(), "gender");
                break;
            case R.id.ll_security:
                launch(SecuritySettingActivity.class);
                break;
            case R.id.ll_cache:
                // The cache is cleared only after the user confirms, and showCache then re-reads
                // the size so the label shows the emptied total.
                ConfirmDialog.build(this).setTitle("确认清除缓存？")
                        .setPositiveText("清除")
                        .setPositiveListener(new ConfirmDialog.PositiveListener() {
                            @Override
                            public void onPositiveClick(DialogFragment dialogFragment) {
                                CleanMessageUtil.clearAllCache(mContext);
                                dialogFragment.dismiss();
                                showCache();
                            }
                        })
                        .show();
                break;
            case R.id.bt_logout:
                // Logout blanks the stored token and login status, then calls
                // BaseApplication.finish before starting StartActivity.
                SPUtils.getInstance().putString(SPUtils.LOGIN_TOKEN, "");
                SPUtils.getInstance().putString(SPUtils.LOGIN_STATUS, "");
                BaseApplication.finish();
                launch(StartActivity.class);
                break;
        }
    }

    /**
     * Runs on the main thread because it updates views; any message other than REFRESH_USERINFO is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage() == MessageEvent.REFRESH_USERINFO) {
            userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
            showUserInfo();
        }
    }

    private void showUserInfo() {
        // Falls back to the logo drawable for the avatar.
        ImageUtil.getInstance().display(mActivity, userInfo.getImgUrl(), ivAvatar, R.drawable.logo);
        tvName.setText(TextUtils.isEmpty(userInfo.getUsername()) ? "未设置昵称" : userInfo.getUsername());
        tvGender.setText(userInfo.getSex() ? "男" : "女");
        // Masks the middle of an 11-digit number, e.g. 13812345678 becomes 138****5678; text with
        // no run of 11 digits is shown unchanged.
        tvId.setText(userInfo.getPhoneNumber().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    @Override
    public void onGenderSelect(boolean sex) {
        // The field changes before the request is sent, but the gender label only changes on a
        // code 0 reply.
        userInfo.setSex(sex);
        updateUserInfo();
    }

    private void updateUserInfo() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .updateUserInfo(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<UserInfoDTO>>() {
                    @Override
                    public void onNext(ChowResult<UserInfoDTO> resultChowResult) {
                        // Called before the code check, so it runs for both success and failure
                        // replies.
                        mActivity.hideDialog();
                        Logger.e(resultChowResult.innerMessage);
                        // On success, the server's returned profile is stored and becomes
                        // userInfo, and only the gender label is redrawn here.
                        if (resultChowResult.code == 0) {
                            //更新本地
                            SPUtils.getInstance().updateUserInfo(resultChowResult.result);
                            userInfo = resultChowResult.result;
                            tvGender.setText(userInfo.getSex() ? "男" : "女");
                        }
                    }
                });
    }
}
