/*
 * Shows the user agreement screen: a toolbar with a back button that finishes the activity, and a
 * WebView that loads an HTML page bundled in the app's assets.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.widget.CustomToolbar;

public class ProtocolActivity extends BaseActivity {
   @BindView(R.id.toolbar) CustomToolbar mToolbar;
   @BindView(R.id.webview) WebView webView;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_protocol;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    mToolbar.setTitle("用户协议");
    mToolbar.setLeftFinish();
    webView.loadUrl("file:///android_asset/protocol.html");
  }
}
