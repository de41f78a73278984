/*
 * Lets the user change the nickname in the cached user profile. initData builds the network
 * service and parses the profile JSON from SPUtils, and initView shows the current name as the
 * hint, so initView depends on initData having run first. Saving strips spaces, rejects an empty
 * result and sends the whole edited profile. On code 0 it caches the server's returned profile,
 * broadcasts refreshes through NotificationUtil and EventBus, and closes.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.event.MessageEvent;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.http.service.NetService;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NicknameActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    private NetService service;
    private UserInfoDTO userInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initData() {
        service = HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080");
        // The parsed profile object is edited and sent whole by saveNickname, so its other fields
        // are sent back to the server unchanged.
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("修改昵称");
        mToolbar.setRightText("保存");
        // The current name is only a hint, so the field starts empty and saving without typing
        // hits the empty check.
        etNickname.setHint(userInfo.getUsername());
        UIUtils.showSoftKeyboard(etNickname);
    }

    @OnClick(R.id.lt_main_title_left)
    void close() {
        finish();
    }

    @OnClick(R.id.lt_main_title_right)
    void saveNickname() {
        // replaceAll removes every space, not just the outer ones: " a b " becomes "ab";
        // characters other than the plain space, such as tabs, are kept.
        String nickname = etNickname.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(nickname)){
            Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // userInfo is changed before the request, so the in-memory copy holds the new name even if
        // the save is refused.
        userInfo.setUsername(nickname);
        updateUserInfo();
    }

    private void updateUserInfo() {
        service.updateUserInfo(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<UserInfoDTO>>() {
                    @Override
                    public void onNext(ChowResult<UserInfoDTO> userInfoDTOChowResult) {
                        Logger.e(userInfoDTOChowResult.innerMessage);
                        if (userInfoDTOChowResult.code == 0) {
                            // Only code 0 leads to caching, and it is the server's returned
                            // profile, not the local edit, that gets stored.
                            updateUserInfo(userInfoDTOChowResult.result);
                        } else {
                            tip(userInfoDTOChowResult.message);
                        }
                    }
                });
    }

    /**
     * circleRefresh is posted before the cache write, while the EventBus event and the userInfo
     * notification come after it, so only the later two are guaranteed to see the new profile in
     * SPUtils.
     */
    private void updateUserInfo(UserInfoDTO userInfoDTO) {
        NotificationUtil.getInstance().postNotificationName(NotificationUtil.circleRefresh);
        UIUtils.hideSoftKeyboard(etNickname);
        SPUtils.getInstance().putString(SPUtils.USER_INFO, GsonUtil.objectToJson(userInfoDTO));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_USERINFO));
        NotificationUtil.getInstance().postNotificationName(NotificationUtil.userInfo);
        finish();
    }
}
