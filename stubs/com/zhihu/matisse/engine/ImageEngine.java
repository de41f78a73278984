/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse, 0.5 line on the support library).
 * Why: no registry here serves it. This one hands the choice on to Android's own picker.
 * Written from the app's callers; only the members the app uses.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** Loads a picked image into a view. */
public interface ImageEngine {
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
