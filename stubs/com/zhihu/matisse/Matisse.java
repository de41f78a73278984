/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse, 0.5 line on the support library).
 * Why: no registry here serves it. This one hands the choice on to Android's own picker.
 * Written from the app's callers; only the members the app uses.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry point: Matisse.from(activity or fragment).choose(types)...forResult(code) starts the
 * picker; the activity's or fragment's onActivityResult then reads the choice with
 * obtainResult(data).
 */
public final class Matisse {
    /** How many images the last forResult asked for; obtainResult returns at most that many. */
    static int sMaxSelectable = 1;
    /** Where the camera offered by the last forResult (capture on) writes its photo, if any. */
    static File sCaptureFile;
    static Uri sCaptureUri;

    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mContext.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }

    /**
     * The picked images: the picker's several (clip data) or single (data) Uri, at most as many as
     * were asked for; or, when nothing was picked but the offered camera wrote a photo, that photo.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && result.size() < sMaxSelectable; i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(uri);
                }
            }
        }
        if (result.isEmpty() && data.getData() != null) {
            result.add(data.getData());
        }
        if (result.isEmpty() && sCaptureFile != null && sCaptureFile.length() > 0) {
            result.add(sCaptureUri);
            sCaptureFile = null;
            sCaptureUri = null;
        }
        return result;
    }
}
