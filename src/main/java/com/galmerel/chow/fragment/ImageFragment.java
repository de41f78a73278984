/*
 * Shows one remote image full screen with pinch zoom and offers to save it to external storage.
 * newInstance stores the URL in the arguments, onCreate reads it back, onCreateView inflates the
 * zoom view and onActivityCreated loads the image into it with Glide and wires the gestures. A
 * single tap closes the host activity. A long press opens a confirm dialog whose positive button
 * runs save, which turns the shown drawable into a bitmap off the main thread and writes it under
 * PATH.
 */
package com.galmerel.chow.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmerel.chow.R;
import com.galmerel.chow.util.BitmapUtil;
import com.galmerel.chow.util.UIUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 大图Fragment
 */

public class ImageFragment extends Fragment {

    /**
     * Folder under the external storage root, fixed when the class loads: <root>/chow/image.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "chow" + File.separator + "image";

    private static final String ARG_URL = "param1";

    private String mUrl;

    private ImageViewTouch photoView;

    public ImageFragment() {
        // Required empty public constructor
    }


    /**
     * Use this instead of the constructor so the URL lives in the arguments Bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static ImageFragment newInstance(String uri) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        photoView = (ImageViewTouch) view.findViewById(R.id.image_view_touch);
        photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk instead of the resized
        // result.
        Glide.with(getContext()).load(mUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate().fitCenter().into(photoView);

        photoView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                getActivity().finish();
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog();
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("保存图片");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                save();
            }
        });
        builder.show();
    }

    private void save() {
        // getDrawable is read here on the calling thread; only the conversion and the write in
        // onNext run on the io scheduler.
        Observable.just(photoView.getDrawable()).map(new Func1<Drawable, Bitmap>() {
            @Override
            public Bitmap call(Drawable drawable) {
                return BitmapUtil.drawableToBitmap(drawable);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                UIUtils.tip("保存失败");
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // The file name is the text after the last slash, e.g. a/b/cat.jpg gives cat.jpg;
                // with no slash lastIndexOf is -1, so the whole URL is used.
                if (BitmapUtil.saveBitmap(bitmap,PATH,mUrl.substring(mUrl.lastIndexOf("/")+1, mUrl.length()))) {
                    UIUtils.tip("保存成功至" + PATH);
                } else UIUtils.tip("保存失败");
            }
        });
    }
}
