package com.galmerel.chow.module.publish;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseFragment;
import com.galmerel.chow.module.me.MyPublishActivity;

/**
 * 发布 (tab 0 of MainActivity). MainActivity hides its toolbar on this tab, so the layout carries
 * its own header. Both publish entries open PublishActivity, which reads "publish_type":
 * "normal" is 普通发布, any other value 专业发布.
 */
public class PublishFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_publish;
    }

    @OnClick({R.id.ll_normal, R.id.ll_professional, R.id.ll_my_publish})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_normal:
                publish("normal");
                break;
            case R.id.ll_professional:
                publish("professional");
                break;
            case R.id.ll_my_publish:
                launch(MyPublishActivity.class);
                break;
        }
    }

    private void publish(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("publish_type", type);
        launch(PublishActivity.class, bundle);
    }
}
