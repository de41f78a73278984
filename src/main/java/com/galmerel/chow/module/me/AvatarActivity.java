/*
 * Shows the user's avatar and lets them replace it with a camera shot or a gallery image. Tapping
 * the toolbar's right icon opens a two-item bottom menu, and either choice ends in
 * onActivityResult, which hands a local file path to upload(). upload() sends the image through
 * ImageUtil, writes the returned URL into the cached userInfo and then pushes that profile to the
 * server in updateUserInfo(). On success the new profile is saved to SPUtils, redisplayed and
 * announced with a REFRESH_USERINFO event. Any failure along the way ends in updateAvatarFail().
 */
package com.galmerel.chow.module.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.callback.PermissionHandler;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.event.MessageEvent;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.FileUtil;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.galmerel.chow.widget.dialog.BottomMenuDialog;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AvatarActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  CustomToolbar mToolbar;

  @BindView(R.id.iv_avatar) ImageView ivAvatar;

  private static final int CODE_AVATAR = 101;
  private static final int REQUEST_CAMERA = 111;

  /**
   * Profile parsed from the JSON cached under SPUtils.USER_INFO. initView displays its image URL,
   * so initData must fill it first. After a successful update it is replaced by the server's copy.
   */
  private UserInfoDTO userInfo;
  /**
   * Set by camera() and read again when the capture result arrives, so the file handed to the
   * camera is the same one compressed afterwards.
   */
  private File cameraTempFile;

  @Override
  protected void initData() {
    userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    mToolbar.setTitle("头像");
    mToolbar.setRightIcon(R.drawable.more);

    ImageUtil.getInstance().display(mActivity, userInfo.getImgUrl(), ivAvatar);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_avatar;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Gallery pick: with maxSelectable(1) the list holds one Uri, which is turned into a real file
    // path before upload.
    if (requestCode == CODE_AVATAR && resultCode == RESULT_OK) {
      List<Uri> mSelected = Matisse.obtainResult(data);
      Log.d("Matisse", "mSelected: " + mSelected);
      String realFilePath = FileUtil.getRealFilePath(mContext, mSelected.get(0));
      upload(realFilePath);
    } else if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
      // Camera shot: the capture is first compressed into FileUtil.SD_IMG_CUT. The temp file is
      // deleted once the compressed copy exists, and a compression error is reported like any
      // other failed update.
      Luban.with(this)
              .load(cameraTempFile)
              .setTargetDir(FileUtil.SD_IMG_CUT)
              .setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                  cameraTempFile.delete();
                  upload(file.getPath());
                }

                @Override
                public void onError(Throwable e) {
                  updateAvatarFail();
                }
              }).launch();
    }
  }

  @OnClick(R.id.right_icon)
  void click(View view) {
    if (view.getId() == R.id.right_icon) {
      final List<String> list = new ArrayList<>();
      list.add("拍照");
      list.add("从相机选择");
      final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this, list);
      bottomMenuDialog.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // Position 0 is the first menu entry, which opens the camera, and position 1 is the
          // second, which opens the gallery; the dialog is dismissed in both cases.
          if (position == 0) {
            camera();
          } else if (position == 1) {
            selectPhoto();
          }
          bottomMenuDialog.dismiss();
        }
      });
      bottomMenuDialog.show();
    }
  }

  private void camera() {
    // The same fixed name is used every time, so each capture overwrites the previous temp file.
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
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          //通过FileProvider创建一个content类型的Uri
          Uri photoOutputUri = FileProvider.getUriForFile(mContext, FileUtil.authority, cameraTempFile);
          cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
          cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
          cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraTempFile));
        }
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
      }

      @Override
      public void onDenied() {
        super.onDenied();
        showPermissionTip();
      }
    });
  }

  private void selectPhoto() {
    // Limits the picker to a single GIF, JPEG or PNG image; the result returns to onActivityResult
    // under CODE_AVATAR.
    Matisse.from(this)
            .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
            .theme(R.style.Matisse_Dracula)
            .countable(true)
            .maxSelectable(1)
            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(new GlideEngine())
            .forResult(CODE_AVATAR);
  }

  private void updateUserInfo() {
    HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
            .updateUserInfo(userInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ChowResult<UserInfoDTO>>() {
              @Override
              public void onError(Throwable e) {
                updateAvatarFail();
              }

              @Override
              public void onNext(ChowResult<UserInfoDTO> chow) {
                mActivity.hideDialog();
                Logger.e(chow.innerMessage);
                // Only code 0 counts as success. Any other code shows the failure tip even though
                // the request itself completed.
                if (chow.code == 0) {
                  // Both the cache and the field are updated, so this screen and later ones show
                  // the same server-side profile.
                  SPUtils.getInstance().updateUserInfo(chow.result);
                  userInfo = chow.result;
                  ImageUtil.getInstance().display(mActivity, userInfo.getImgUrl(), ivAvatar);
                  EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_USERINFO));
                } else {
                  updateAvatarFail();
                }
              }
            });
  }

  /**
   * Hides the progress dialog and shows the "avatar update failed" tip; compression, upload and
   * server failures all end here.
   */
  private void updateAvatarFail() {
    mActivity.hideDialog();
    tip("更新头像失败");
  }

  private void upload(String localIconUrl) {
    ImageUtil.getInstance().uploadImage(localIconUrl, new ImageUtil.ImageUploadListener() {
      @Override
      public void onSuccess(String url) {
        super.onSuccess(url);
        // The URL is written into userInfo before the request, since updateUserInfo() sends the
        // whole object.
        userInfo.setImgUrl(url);
        updateUserInfo();
      }

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        super.onFailure(request, clientException, serviceException);
        updateAvatarFail();
      }
    });
  }

}
