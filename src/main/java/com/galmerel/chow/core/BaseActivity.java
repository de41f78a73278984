/*
 * Gives every screen a fixed start-up order, shared launch helpers, a single loading dialog and a
 * camera permission request with a callback. The toast and loading dialog methods run their work
 * on the main thread, so network callbacks may call them from any thread. A permission request
 * keeps its handler until onRequestPermissionsResult, which gives it one answer and forgets it.
 * onDestroy undoes what onCreate and subclasses registered: the BaseApplication lists, EventBus
 * and the dialog.
 */
package com.galmerel.chow.core;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.callback.PermissionHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate runs setContentView(getLayoutResId()), ButterKnife.bind(this),
 * initData() and initView(savedInstanceState), in that order, so initData may use bound views and
 * initView may use what initData prepared. The bound views stay set after onDestroy, because some
 * screens still use them after super.onDestroy().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Marks this class's permission request, so results for other request codes pass through
     * untouched.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x2A1;

    protected Context mContext;
    /**
     * Both fields are the activity itself: mContext is typed for Context uses and mActivity for
     * the helpers below.
     */
    protected BaseActivity mActivity;

    /**
     * At most one loading dialog is held. showDialog replaces it, and hideDialog and onDestroy
     * dismiss it and set it to null.
     */
    private Dialog mLoadingDialog;
    /**
     * Set only while a camera permission request is waiting for its result.
     */
    private PermissionHandler mPermissionHandler;

    protected abstract int getLayoutResId();

    protected abstract void initData();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Registered so that logout and a password change (BaseApplication.finish) close it.
        BaseApplication.add(this);
        setContentView(getLayoutResId());
        // ButterKnife.bind must follow setContentView, because the binding looks the views up in
        // the window content. It throws if a required id is missing.
        ButterKnife.bind(this);
        initData();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen is removed from both lists, so the lists hold only live screens.
        BaseApplication.activities.remove(this);
        BaseApplication.loginFinishActivitys.remove(this);
        // Subclasses may register with EventBus, and unregistering here means none of them has to.
        // The isRegistered check skips screens that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    public void launch(Class<?> cls) {
        launch(cls, null);
    }

    public void launch(Class<?> cls, Bundle bundle) {
        startActivity(buildIntent(cls, bundle));
    }

    public void launchForResult(Class<?> cls, int requestCode) {
        launchForResult(cls, null, requestCode);
    }

    public void launchForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(buildIntent(cls, bundle), requestCode);
    }

    /**
     * Extras are copied in only when a bundle is given. launch(cls) and launchForResult(cls, code)
     * pass null.
     */
    private Intent buildIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Shows a short toast. It may be called from any thread; the toast is shown on the main thread.
     */
    public void tip(final String msg) {
        // runOnUiThread runs at once on the main thread and posts otherwise. The application
        // context keeps the toast from holding this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * @param colorRes an R.color id
     */
    public void setWindowStatusBarColor(@ColorRes int colorRes) {
        // setStatusBarColor exists from Lollipop, and on older releases the call does nothing. The
        // translucent flag is cleared and the bar-background flag added, since the color is not
        // drawn without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * @param dark true draws dark status bar icons (for a light bar), false light icons.
     */
    public void setAndroidNativeLightStatusBar(boolean dark) {
        // Light status bar icons exist from Marshmallow on; earlier releases keep their icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            // Read-modify-write keeps the other system UI flags, so only the light status bar bit
            // changes.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Shows the loading dialog. It may be called from any thread.
     *
     * @param cancelable whether Back closes it
     * @param msg        text under the spinner; none when empty
     */
    public void showDialog(final boolean cancelable, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is shown for a screen that is finishing, since its window may already
                // be going away.
                if (isFinishing()) {
                    return;
                }
                // A dialog already showing is closed first, so a second call replaces it and no
                // old dialog is left on screen without a reference.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = createLoadingDialog(cancelable, msg);
                mLoadingDialog.show();
            }
        });
    }

    /**
     * Closes the loading dialog if one is showing. It may be called from any thread, also when no
     * dialog is showing or after the screen is gone.
     */
    public void hideDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling this twice, or with no dialog, is harmless: the null and isShowing
                // checks skip the dismiss.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = null;
            }
        });
    }

    private Dialog createLoadingDialog(boolean cancelable, String msg) {
        // This is 20 dp in pixels. At density 3.0 it is 60 px on each side, and the message gets
        // half of it, 30 px, above it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        // Alpha CC over black gives a mostly opaque dark box behind the spinner.
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        content.addView(new ProgressBar(this));
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = new TextView(this);
            tvMsg.setText(msg);
            tvMsg.setTextColor(Color.WHITE);
            tvMsg.setPadding(0, padding / 2, 0, 0);
            content.addView(tvMsg);
        }
        Dialog dialog = new Dialog(this);
        // The title feature is removed before setContentView, because requestWindowFeature must
        // come first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the dark box visible, without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Touches outside never close the dialog, even when cancelable lets Back close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Asks for the camera and storage permissions the photo capture needs, and answers through
     * handler.onGranted() when all are held, else handler.onDenied().
     */
    public void requestCameraPermission(PermissionHandler handler) {
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only the permissions not yet held are asked for. For example, with the camera already
        // granted, only the two storage permissions go to the system.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, onGranted runs at once on the calling thread and no system
        // prompt appears.
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // The handler is kept until the result arrives. A second request before then replaces it,
        // and the first handler gets no answer.
        mPermissionHandler = handler;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with no waiting handler, are left alone.
        if (requestCode != REQUEST_CAMERA_PERMISSION || mPermissionHandler == null) {
            return;
        }
        PermissionHandler handler = mPermissionHandler;
        // The handler is cleared before it is called, so it can start a new request from its
        // callback.
        mPermissionHandler = null;
        // An empty grantResults, which the system returns when the request is interrupted, counts
        // as denied. Otherwise a single refused permission is enough to deny.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            handler.onGranted();
        } else {
            handler.onDenied();
        }
    }

    /**
     * Tells the user that a permission was refused and offers the app's settings page.
     */
    public void showPermissionTip() {
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("缺少必要的权限，请在设置中打开相机和存储权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, where the user can
                        // grant the permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .show();
    }
}
