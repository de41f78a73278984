package com.galmerel.chow.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Loads images into views (Glide) and uploads local images to OSS.
 */
public class ImageUtil {

    /**
     * The OSS bucket the app's images are stored in.
     */
    public static final String BUCKET = "chow-image";

    private static final String DEFAULT_EXTENSION = "jpg";

    private static final ImageUtil INSTANCE = new ImageUtil();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageUtil() {
    }

    public static ImageUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the image at url in imageView. A null or empty url clears the view.
     */
    public void display(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Shows the image at url in imageView, with placeholderRes while loading and when url is
     * missing or cannot be loaded.
     */
    public void display(Context context, String url, ImageView imageView, int placeholderRes) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Glide refuses to start a load for an activity that is already destroyed, e.g. when a reply
     * arrives after its screen closed.
     */
    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uploads the file at localPath to OSS under a new key (OssUtil.getKey) and reports the
     * object's URL to listener.onSuccess, or the failure to listener.onFailure. The listener is
     * called on the main thread.
     */
    public void uploadImage(String localPath, final ImageUploadListener listener) {
        final OSS oss = OssUtil.getInstance().getOss();
        final String key = OssUtil.getInstance().getKey(getExtension(localPath));
        final PutObjectRequest request = new PutObjectRequest(BUCKET, key, localPath);
        if (TextUtils.isEmpty(localPath) || !new File(localPath).isFile()) {
            postFailure(listener, request, new ClientException("image file not found: " + localPath), null);
            return;
        }
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult result) {
                final String url = oss.presignPublicObjectURL(BUCKET, key);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                postFailure(listener, putObjectRequest, clientException, serviceException);
            }
        });
    }

    private void postFailure(final ImageUploadListener listener, final PutObjectRequest request,
                             final ClientException clientException, final ServiceException serviceException) {
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            serviceException.printStackTrace();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(request, clientException, serviceException);
            }
        });
    }

    /**
     * The extension of path without the dot, "jpg" when it has none.
     */
    private static String getExtension(String path) {
        if (path == null) {
            return DEFAULT_EXTENSION;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return DEFAULT_EXTENSION;
        }
        return name.substring(dot + 1).toLowerCase();
    }

    /**
     * Result of uploadImage. Both methods do nothing here; callers override the ones they need.
     */
    public static class ImageUploadListener {

        /**
         * @param url the uploaded image's URL
         */
        public void onSuccess(String url) {
        }

        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        }
    }
}
