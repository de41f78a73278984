/*
 * Dialog for publishing a circle post made of text, optional images and a reach distance picked on
 * a seek bar. On view creation it reads the cached location and the stored user profile, whose
 * miles value caps the distance. Images are uploaded as soon as they are picked: each success adds
 * the returned URL to uploadImageList, which publicRecord sends, and the local path to
 * showImageList for the preview grid. A successful publish posts circleRefresh and dismisses the
 * dialog.
 */
package com.galmerel.chow.module.circle.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.CircleLiteInfo;
import com.galmerel.chow.bean.LocationInfo;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.PublishImageBean;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.publish.PublishActivity;
import com.galmerel.chow.module.publish.adapter.PublishImageAdapter;
import com.galmerel.chow.util.FileUtil;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CirclePublishDialog extends DialogFragment {
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    private UserInfoDTO userInfo;
    private LocationInfo locationInfo;

    private List<PublishImageBean> showImageList;
    private PublishImageAdapter imageAdapter;
    private List<String> uploadImageList = new ArrayList<>();

    public static CirclePublishDialog newInstance() {
        CirclePublishDialog dialog = new CirclePublishDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        // Not cancelable, so back presses and outside touches are ignored; only the close icon or
        // a successful publish dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Sized in onStart because the dialog window exists by then: 95% of a 1080-pixel-wide
            // screen gives 1026 pixels, and the height wraps the content.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content view is set, which
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_circle_publish, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This copy of the location only feeds the label; publicRecord reads the location from
        // BaseApplication again at publish time.
        locationInfo = BaseApplication.get().getLocationInfo();
        // The profile is parsed from JSON in shared preferences; userInfo.getMiles() is the upper
        // bound for every distance computed below.
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        // The starting distance is the full limit, and it stays so until the slider is moved,
        // whatever the slider's initial progress.
        miles = userInfo.getMiles();
        tvLocation.setText(String.format("%s,%s,%s", locationInfo.aoiName, locationInfo.district, locationInfo.city));
        ImageUtil.getInstance().display(getContext(), userInfo.getImgUrl(), ivAvatar);
        GridLayoutManager manager = new GridLayoutManager(BaseApplication.mContext, 3);
        rvImage.setLayoutManager(manager);

        showImageList = new ArrayList<>();
        imageAdapter = new PublishImageAdapter(showImageList, getActivity());
        rvImage.setAdapter(imageAdapter);
        UIUtils.showSoftKeyboard(etDes);

        tvDistance.setText(String.format("%d米", miles));
        // currentProgress holds the last accepted nonzero position so a release at zero can be
        // undone.
        currentProgress = sbBar.getProgress();
        sbBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is read as a percentage of the user's limit: progress 40 with a limit
                // of 5000 gives 2000 meters; the int cast truncates, so progress 1 with a limit of
                // 50 gives 0.
                miles = (int) (progress / 100.0 * userInfo.getMiles());
                tvDistance.setText(miles + "米");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Zero is rejected only when the drag ends. setProgress snaps the bar back, and
                // that change fires onProgressChanged again, so miles is recomputed from the
                // restored position.
                if (progress == 0) {
                    tip("距离不能为0");
                    sbBar.setProgress(currentProgress);
                    return;
                }
                currentProgress = seekBar.getProgress();
                miles = (int) (progress / 100.0 * userInfo.getMiles());
                tvDistance.setText(miles + "米");
            }
        });
    }


    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    /**
     * Distance in meters sent with the post, kept in step with the slider by the listener above.
     */
    private int miles;
    private int currentProgress;

    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.sb_bar)
    SeekBar sbBar;
    /**
     * One click handler for the close, publish and album views; the binding class routes those
     * three ids here.
     */
    @OnClick({R.id.iv_close, R.id.bt_publish, R.id.iv_album})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The keyboard is hidden before dismissing because onViewCreated opened it for
                // etDes.
                UIUtils.hideSoftKeyboard(etDes);
                dismiss();
                break;
            case R.id.iv_album:
                // Opens the Matisse picker for GIF, JPEG or PNG, with camera capture through the
                // app's file provider and one image per pick. Starting it from this fragment
                // returns the result to onActivityResult below under PublishActivity.CODE_IMAGE.
                Matisse.from(this)
                        .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.galmerel.chow.MyFileProvider"))
                        .theme(R.style.Matisse_Dracula)
                        .countable(true)

                        .maxSelectable(1)
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(PublishActivity.CODE_IMAGE);
                break;
            case R.id.bt_publish:
                publicRecord();
                break;
        }
    }

    void publicRecord() {
        CircleLiteInfo info = new CircleLiteInfo();
        // Text is the only required input; empty text shows a toast and sends nothing.
        if (TextUtils.isEmpty(etDes.getText().toString())) {
            tip("请输入文字");
            return;
        }
        info.miles = miles;
        info.content = etDes.getText().toString();
        // images is set only when at least one upload has succeeded; otherwise it keeps
        // CircleLiteInfo's default.
        if (uploadImageList.size() > 0) {
            info.images = new ArrayList<>();
            info.images.addAll(uploadImageList);
        }

        // Coordinates are taken from BaseApplication at this moment, not from the locationInfo
        // field filled in onViewCreated.
        info.positionParameter = new PositionParameter(BaseApplication.get().getLocationInfo().latitude, BaseApplication.get().getLocationInfo().longitude);
        // The request runs on the io scheduler and its callbacks on the Android main thread, so
        // dismiss and the toasts are called from there.
        HttpManager.getInstance()
                .getRetrofit("https://203.0.113.10:8080")
                .publicRecord(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("发布失败");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        // Only code 0 counts as success: circleRefresh observers are notified,
                        // then the dialog closes. Any other code, or a transport error, shows the
                        // same publish-failed toast and keeps the input.
                        if (result.code == 0) {
                            NotificationUtil.getInstance().postNotificationName(NotificationUtil.circleRefresh);
                            dismiss();
                        } else {
                            tip("发布失败");
                        }
                    }
                });

    }

    /**
     * Shows a short toast through UIUtils.runInMainThread, so upload callbacks can call it as well
     * as click handlers.
     */
    public void tip(String msg) {

        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with a non-null intent is handled; each returned Uri is
        // resolved to a file path and uploaded on its own.
        if (requestCode == PublishActivity.CODE_IMAGE && data != null) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            for (Uri uri : mSelected) {
                upload(FileUtil.getRealFilePath(getContext(), uri));
            }
        }
    }

    /**
     * Uploads one local file through ImageUtil. Both lists grow only on success, so a failed
     * upload leaves nothing to publish or preview and shows a retry toast instead.
     */
    private void upload(final String path) {
        ImageUtil.getInstance().uploadImage(path, new ImageUtil.ImageUploadListener() {
            @Override
            public void onSuccess(String url) {
                super.onSuccess(url);
                Logger.e(url);
                // The URL goes to the publish payload and the local path to the preview. Both
                // lists are appended inside the callback, while the adapter notification is posted
                // through UIUtils.post.
                uploadImageList.add(url);
                PublishImageBean bean = new PublishImageBean();
                bean.image = path;
                showImageList.add(bean);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                super.onFailure(request, clientException, serviceException);
                tip("添加图片失败，请重试");
            }
        });
    }
}
