/*
 * Screen for writing and publishing a circle post. The user types text, adds up to nine images
 * from the camera or the Matisse picker, chooses a reach distance on the seek bar, and chooses
 * whether to attach the location text. Each added image is compressed with Luban and appended to
 * the grid list after the fixed add tile. Publishing starts one upload per image path and counts
 * the callbacks. When every expected callback has arrived, finalPublish sends the text, the
 * distance, the successful URLs and the current coordinates. A result code of 0 posts a
 * circleRefresh notification and closes the screen.
 */
package com.galmerel.chow.module.circle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.CircleLiteInfo;
import com.galmerel.chow.bean.LocationInfo;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.PublishImageBean;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.callback.PermissionHandler;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.publish.PublishActivity;
import com.galmerel.chow.module.publish.adapter.PublishImageAdapter;
import com.galmerel.chow.util.FileUtil;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.galmerel.chow.widget.dialog.BottomMenuDialog;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CirclePublishActivity extends BaseActivity implements PublishImageAdapter.AddImageClickListener {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.sc)
    SwitchCompat switchCompat;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.sb_bar)
    SeekBar sbBar;
    private LocationInfo locationInfo;
    private UserInfoDTO userInfo;
    private PublishImageAdapter imageAdapter;
    /**
     * Backing list for the grid. Index 0 is the add tile created in initRvImage, and compressed
     * image paths are appended after it.
     */
    private List<PublishImageBean> showImageList;
    /**
     * URLs of uploads that succeeded, in the order their callbacks arrived; cleared at the start
     * of each publish attempt.
     */
    private List<String> uploadImageList = new ArrayList<>();
    private CircleLiteInfo circleLiteInfo;
    /**
     * The number of upload callbacks publicRecord expects; finalPublish sends only once
     * finishedUploadImageCount reaches it.
     */
    private int needUploadImageCount;
    private int finishedUploadImageCount;
    private static final int REQUEST_CAMERA = 111;
    /**
     * Fixed file that the camera app writes into; it is compressed when the capture returns
     * RESULT_OK.
     */
    private File cameraTempFile;
    /**
     * Distance sent with the post; -1 pairs with the unlimited label, otherwise it is in the same
     * units as userInfo.getMiles.
     */
    private int miles;
    /**
     * Last accepted seek position, restored when the user releases the bar at 0.
     */
    private int currentProgress;


    /**
     * The left title button closes without saving; the right one starts publishing.
     */
    @OnClick({R.id.lt_main_title_left, R.id.lt_main_title_right})
    void click(View view) {
        switch (view.getId()) {
            case R.id.lt_main_title_left:
                finish();
                break;
            case R.id.lt_main_title_right:
                publicRecord();
                break;
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_circle_publish;
    }

    private void initView() {

        locationInfo = BaseApplication.get().getLocationInfo();

        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);

        miles = -1;

        // Location shown as "aoiName,district,city"; this text is what finalPublish sends when the
        // switch is on.
        tvLocation.setText(String.format("%s,%s,%s", locationInfo.aoiName, locationInfo.district, locationInfo.city));
        initRvImage();

        UIUtils.showSoftKeyboard(etDes);

        tvDistance.setText("无限制");

        currentProgress = sbBar.getProgress();

        // A SeekBar keeps one change listener, so this replaces the one set in initView(Bundle)
        // just before this method is called.
        sbBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress above 98 counts as unlimited. Otherwise the distance is that fraction
                // of the user's maximum; for example, progress 50 with getMiles 2000 gives 1000.
                if (i > 98) {
                    tvDistance.setText("无限制");
                    miles = -1;
                    return;
                }
                miles = (int) ((i / 100.0) * userInfo.getMiles());
                tvDistance.setText(miles + "米");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress > 98) {
                    tvDistance.setText("无限制");
                    miles = -1;
                    return;
                }
                // Zero is refused when the thumb is released, and the bar snaps back to the last
                // accepted position.
                if (progress == 0) {
                    tip("距离不能为0");
                    sbBar.setProgress(currentProgress);
                    return;
                }
                currentProgress = seekBar.getProgress();
                miles = (int) ((progress / 100.0) * userInfo.getMiles());
                tvDistance.setText(miles + "米");
            }
        });
    }


    private void initRvImage() {
        GridLayoutManager manager = new GridLayoutManager(BaseApplication.mContext, 3);
        rvImage.setLayoutManager(manager);
        showImageList = new ArrayList<>();
        // The add tile has no image path, so publicRecord skips it when starting uploads.
        PublishImageBean imageInfo = new PublishImageBean();
        imageInfo.action = "add";
        showImageList.add(imageInfo);
        imageAdapter = new PublishImageAdapter(showImageList, this);
        imageAdapter.setListener(this);
        rvImage.setAdapter(imageAdapter);
    }

    void publicRecord() {
        circleLiteInfo = new CircleLiteInfo();
        // Empty text stops here, before the counters are reset, so nothing is uploaded.
        if (TextUtils.isEmpty(etDes.getText().toString())) {
            tip("请输入文字");
            return;
        }
        circleLiteInfo.miles = miles;
        circleLiteInfo.content = etDes.getText().toString();
        finishedUploadImageCount = 0;
        needUploadImageCount = 0;

        List<PublishImageBean> images = imageAdapter.getImages();
        // With only one entry no upload is started and the post goes out at once. Otherwise one
        // entry is subtracted from the expected count; for example, 4 entries expect 3 upload
        // callbacks.
        if (images.size() > 1) {
            showDialog(false, "");
            needUploadImageCount = images.size() - 1;
            uploadImageList.clear();
            for (PublishImageBean image : images) {
                // Entries without a path are not uploaded.
                if (!TextUtils.isEmpty(image.image)) {
                    upload(image.image);
                }
            }
        } else {
            finalPublish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CODE_IMAGE is the picker request code from onAddImageClick. Cancel returns null data, and
        // the result code is not checked here.
        if (requestCode == PublishActivity.CODE_IMAGE && data != null) {
            List<Uri> urls = Matisse.obtainResult(data);
            // Each picked URI is resolved to a file path and compressed; the grid grows only in
            // the compressor's success callback.
            for (Uri url : urls) {
                String realFilePath = FileUtil.getRealFilePath(this, url);
                File file = new File(realFilePath);
                compress(file);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
            // The camera result is used only on RESULT_OK, and the image is always read from the
            // shared temp file.
            compress(cameraTempFile);
        }
    }

    private void compress(File file) {
        // The compressed copy is written under SD_IMG_CUT, and its path, not the original's, is
        // what gets uploaded. Errors are ignored, so an image that fails compression never appears
        // in the grid.
        Luban.with(this).load(file)
                .setTargetDir(FileUtil.SD_IMG_CUT)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        PublishImageBean imageInfo = new PublishImageBean();
                        imageInfo.image = file.getPath();
                        showImageList.add(imageInfo);
                        imageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    private void upload(String filePath) {
        // Success and failure both count as finished and call finalPublish, so a failed upload
        // does not hold up the post; its URL is simply left out.
        ImageUtil.getInstance().uploadImage(filePath, new ImageUtil.ImageUploadListener() {
            @Override
            public void onSuccess(String url) {
                super.onSuccess(url);
                Logger.e(url);
                uploadImageList.add(url);
                finishedUploadImageCount++;
                finalPublish();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                super.onFailure(request, clientException, serviceException);
                finishedUploadImageCount++;
                finalPublish();
            }
        });
    }


    /**
     * Runs the count check and the send for one caller at a time. It returns early until every
     * expected callback is in; with no images both counts are 0, so it sends at once.
     */
    private synchronized void finalPublish() {
        if (needUploadImageCount != finishedUploadImageCount) {
            return;
        }
        // Images are attached only if at least one upload succeeded.
        if (uploadImageList.size() > 0) {
            circleLiteInfo.setImages(uploadImageList);
        }
        // The location text is sent only when the switch is checked, but the coordinates are
        // always taken from the application's current location.
        circleLiteInfo.location = switchCompat.isChecked() ? tvLocation.getText().toString() : "";
        circleLiteInfo.positionParameter = new PositionParameter(
                BaseApplication.get().getLocationInfo().latitude,
                BaseApplication.get().getLocationInfo().longitude);
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080").publicRecord(circleLiteInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("发布失败");
                        hideDialog();
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        hideDialog();
                        Logger.e(result.innerMessage);
                        // Only code 0 counts as success; any other code keeps the screen open with
                        // a failure tip.
                        if (result.code == 0) {

                            NotificationUtil.getInstance().postNotificationName(NotificationUtil.circleRefresh);
                            UIUtils.hideSoftKeyboard(rvImage);
                            finish();
                        } else {
                            tip("发布失败");
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        // Starts the distance at the user's maximum from the stored user info; initView() later
        // sets it to -1 for unlimited.
        miles = userInfo.getMiles();
        currentProgress = sbBar.getProgress();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setRightText("发布");
        tvDistance.setText(miles + "米");
        sbBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress == 0) {
                    tip("距离不能为0");
                    sbBar.setProgress(currentProgress);
                    return;
                }
                currentProgress = seekBar.getProgress();
                miles = (int) ((progress / 100.0) * userInfo.getMiles());
                tvDistance.setText(miles + "米");
            }
        });
        initView();
    }


    @Override
    public void onAddImageClick() {
        // The list includes the add tile, so 10 entries means 9 images are already present.
        if (showImageList.size() >= 10) {
            tip("最多添加9张图片");
            return;
        }
        UIUtils.hideSoftKeyboard(rvImage);
        List<String> itemList = new ArrayList<>();
        itemList.add("拍照");
        itemList.add("从相机选择");
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this, itemList);
        bottomMenuDialog.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // Position 0 opens the camera and position 1 opens the picker; the dialog is
                // dismissed in either case.
                if (pos == 0) {
                    camera();
                } else if (pos == 1) {
                    Matisse.from(CirclePublishActivity.this)
                            .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, "com.galmerel.chow.MyFileProvider"))
                            .theme(R.style.Matisse_Dracula)
                            .countable(true)
                            .maxSelectable(10 - showImageList.size())
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(PublishActivity.CODE_IMAGE);
                }
                bottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.show();
    }

    private void camera() {
        // Every capture reuses temp.jpg, which is created if missing. A creation failure is only
        // printed, and the capture is still attempted.
        cameraTempFile = new File(FileUtil.IMG_CACHE + "temp.jpg");
        if (!cameraTempFile.exists()) {
            try {
                cameraTempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        requestCameraPermission(new PermissionHandler() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N onward, file URIs cannot be passed to other apps, so a
                // FileProvider content URI with read and write grants is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri fileUri = FileProvider.getUriForFile(mContext, FileUtil.authority, cameraTempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraTempFile));
                }
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void onDenied() {
                super.onDenied();
                showPermissionTip();
            }
        });

    }

}
