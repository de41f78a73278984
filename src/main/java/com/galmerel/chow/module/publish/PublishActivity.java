/*
 * Screen for composing a task and publishing it to the server. Dialogs and the picker report their
 * values through the listener methods at the bottom, which write formatted text such as "30分钟",
 * "2人" or "5.0元" into the TextViews; buildTaskContent later strips those suffixes and parses the
 * numbers back. The image grid always starts with a placeholder "add" entry, so every image count
 * is offset by one. On publish, the form is validated into taskContent, and each image is
 * uploaded. Every upload callback, success or failure, bumps a shared counter and calls
 * finalPublish, which sends the request only once all uploads have reported.
 */
package com.galmerel.chow.module.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.MapActivity;
import com.galmerel.chow.activity.MyPublishTaskDetailActivity;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.DetailTaskInfo;
import com.galmerel.chow.bean.LocationInfo;
import com.galmerel.chow.bean.PublishImageBean;
import com.galmerel.chow.bean.Skills;
import com.galmerel.chow.bean.TaskContent;
import com.galmerel.chow.bean.TaskEnum;
import com.galmerel.chow.callback.PermissionHandler;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.common.dialog.SelectSkillDialog;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.publish.adapter.PublishImageAdapter;
import com.galmerel.chow.module.publish.adapter.PublishSkillAdapter;
import com.galmerel.chow.module.publish.dialog.RewardDialog;
import com.galmerel.chow.module.publish.dialog.SelectPeopleDialog;
import com.galmerel.chow.module.publish.dialog.SelectTimeDialog;
import com.galmerel.chow.util.FileUtil;
import com.galmerel.chow.util.ImageUtil;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomDatePicker;
import com.galmerel.chow.widget.CustomToolbar;
import com.galmerel.chow.widget.dialog.BottomMenuDialog;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PublishActivity extends BaseActivity implements PublishImageAdapter.AddImageClickListener, RewardDialog.MoneyListener, SelectPeopleDialog.PeopleListener, SelectTimeDialog.TimeListener {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.ll_skill)
    LinearLayout llSkill;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.rv_skill)
    RecyclerView rvSkill;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_validity_time)
    TextView tvValidityTime;
    @BindView(R.id.tv_need_people)
    TextView tvNeedPeople;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.tv_add_skill)
    TextView tvAddSkill;
    /**
     * Static, so shared by every instance; within this class they are only written, both reset to
     * 0 in onDestroy.
     */
    public static double selectLatitude, selectLongitude;
    /**
     * Read from the "publish_type" extra; "normal" selects common mode and any other value,
     * including null, selects professional mode with the skill section shown.
     */
    private String type;
    /**
     * Built up in stages: latitude and longitude are set in initData and replaced by a chosen map
     * point, and the remaining fields are set by buildTaskContent.
     */
    private TaskContent taskContent = new TaskContent();
    private PublishSkillAdapter skillAdapter;
    /**
     * Handed by reference to skillAdapter and SelectSkillDialog, so additions and removals here
     * show up after refreshSkillAdapter calls notifyDataSetChanged.
     */
    private List<Skills.TagsBean> mSelectTags = new ArrayList<>();
    /**
     * Index 0 holds the "add" placeholder with no image, so a size of 10 means nine real pictures.
     */
    private List<PublishImageBean> showImageList = new ArrayList<>();
    private File cameraTempFile;
    private static final int CODE_SELECT_PHOTO = 101;
    private static final int REQUEST_CAMERA = 111;
    public static final int CODE_IMAGE = 1000;
    public static final int CODE_FOR_LOCATION = 1001;
    private PublishImageAdapter imageAdapter;
    private CustomDatePicker customDatePicker;
    private LocationInfo locationInfo;
    private List<String> uploadImageList = new ArrayList<>();
    /**
     * Counts upload callbacks of either outcome, and is compared with needUploadImageCount to
     * decide when to send the task.
     */
    private int finishedUploadImageCount;
    private int needUploadImageCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line would throw.
        type = getIntent().getExtras().getString("publish_type");
        // Builds the adapter now so that initView can attach it; initView also reads locationInfo,
        // so it depends on this method having run first.
        initRvImage();
        rvSkill.setLayoutManager(new LinearLayoutManager(this));
        skillAdapter = new PublishSkillAdapter(mSelectTags);
        skillAdapter.setDelClickListener(new PublishSkillAdapter.DelClickListener() {
            @Override
            public void delClick(Skills.TagsBean skill) {
                mSelectTags.remove(skill);
                refreshSkillAdapter();
            }
        });
        rvSkill.setAdapter(skillAdapter);
        // The application's current location is the default task position until the user picks a
        // point on the map.
        locationInfo = BaseApplication.get().getLocationInfo();
        taskContent.setLatitude(locationInfo.latitude);
        taskContent.setLongitude(locationInfo.longitude);
    }

    private void initRvImage() {
        // Three columns, so nine pictures plus the add tile fill the grid.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(manager);
        PublishImageBean bean = new PublishImageBean();
        // The placeholder has no image path, which is why publish skips it when uploading and
        // subtracts one when counting.
        bean.action = "add";
        showImageList.add(bean);
        imageAdapter = new PublishImageAdapter(showImageList, this);
        imageAdapter.setListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvLocation.setText(String.format("%s,%s,%s", locationInfo.aoiName, locationInfo.district, locationInfo.city));
        // The titles read "normal publish" and "professional publish" for the two modes.
        mToolbar.setTitle(TextUtils.equals(type, "normal") ? "普通发布" : "专业发布");
        mToolbar.setLeftText("取消");
        mToolbar.setRightText("发布");
        rvImage.setAdapter(imageAdapter);
        // Skills are required only for professional tasks, so the skill picker is hidden in normal
        // mode.
        llSkill.setVisibility(TextUtils.equals(type, "normal") ? View.GONE : View.VISIBLE);
        initDatePicker();
    }

    private void initDatePicker() {
        // The current minute is both the initial start time and the earliest time the picker
        // offers; the upper bound is 2070-01-01 00:00. The format matches the one buildTaskContent
        // parses.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        tvStartTime.setText(now);
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tvStartTime.setText(time);
            }
        }, now, "2070-01-01 00:00");
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    @OnClick({R.id.tv_add_skill, R.id.rl_location, R.id.rl_start_time, R.id.rl_validity_time, R.id.rl_need_people, R.id.rl_reward,
            R.id.lt_main_title_left, R.id.lt_main_title_right})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_add_skill:
                // The current tags are passed so the dialog knows what is already chosen; each
                // selection is appended and the dialog closes after one pick.
                SelectSkillDialog.build(this).setSkills(mSelectTags).setSkillSelectListener(new SelectSkillDialog.SkillSelectListener() {
                    @Override
                    public void onSkillSelect(Skills.TagsBean skill, SelectSkillDialog dialog) {
                        mSelectTags.add(skill);
                        refreshSkillAdapter();
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.rl_location:
                launchForResult(MapActivity.class, CODE_FOR_LOCATION);
                break;

            case R.id.rl_start_time:
                customDatePicker.show(tvStartTime.getText().toString());
                break;

            case R.id.rl_validity_time:
                SelectTimeDialog dialog = new SelectTimeDialog();
                Bundle bundle = new Bundle();
                // Seeds the dialog with the current value, which requires the field to already
                // hold a number: "30分钟" becomes 30.
                bundle.putInt("time", Integer.parseInt(tvValidityTime.getText().toString().replace("分钟", "")));
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "selectTimeDialog");
                break;

            case R.id.rl_need_people:
                SelectPeopleDialog people = new SelectPeopleDialog();
                // Passes the current count as text with the "人" suffix removed, e.g. "2人" gives
                // "2".
                people.setPeople(tvNeedPeople.getText().toString().replace("人", ""));
                people.show(getSupportFragmentManager(), "people");
                break;

            case R.id.rl_reward:
                RewardDialog reward = new RewardDialog();
                // Passes the current reward with "元" removed, e.g. "5.0元" gives "5.0".
                reward.setMoney(tvReward.getText().toString().replace("元", ""));
                reward.show(getSupportFragmentManager(), "reward");
                break;

            case R.id.lt_main_title_left:
                finish();
                break;

            case R.id.lt_main_title_right:
                publish();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the skill list when nothing is selected, so an empty list takes no space.
     */
    private void refreshSkillAdapter() {
        skillAdapter.notifyDataSetChanged();
        rvSkill.setVisibility(mSelectTags.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAddImageClick() {
        // A size of 10 is nine images plus the placeholder.
        if (showImageList.size() >= 10) {
            tip("最多添加9张图片");
            return;
        }
        UIUtils.hideSoftKeyboard(rvImage);
        List<String> selectList = new ArrayList<>();
        // Menu position 0 opens the camera and position 1 the gallery picker, matching the branch
        // in the click listener below.
        selectList.add("拍照");
        selectList.add("从相机选择");
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(PublishActivity.this, selectList);
        bottomMenuDialog.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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

    private void selectPhoto() {
        // maxSelectable keeps the total at nine: with four entries (three images plus the
        // placeholder), six more can be chosen.
        Matisse.from(PublishActivity.this)
                .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(10 - showImageList.size())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(CODE_SELECT_PHOTO);
    }


    private void camera() {
        // Every capture reuses the same file name, and it is deleted after a successful
        // compression.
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
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//设定相机action
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri imageUri = FileProvider.getUriForFile(PublishActivity.this.mContext, FileUtil.authority, cameraTempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //拍摄后照片的存储位置
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraTempFile)); //拍摄后照片的存储位置
                }
                startActivityForResult(intent, REQUEST_CAMERA);//响应码到onActivityResult()中获取返回结果
            }

            @Override
            public void onDenied() {
                super.onDenied();
                showPermissionTip();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled whatever the result code is; a null intent, as on cancel, leaves the location
        // unchanged.
        if (requestCode == CODE_FOR_LOCATION) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // MapActivity returns the chosen point under the "poiItem" key; its title, area
                // and city replace the location text, and its coordinates replace the task's.
                PoiItem poiItem = bundle.getParcelable("poiItem");
                tvLocation.setText(String.format("%s,%s,%s", poiItem.getTitle(), poiItem.getAdName(), poiItem.getCityName()));
                taskContent.setLatitude(poiItem.getLatLonPoint().getLatitude());
                taskContent.setLongitude(poiItem.getLatLonPoint().getLongitude());
            }
        } else if (requestCode == CODE_SELECT_PHOTO) {
            // 取消选择时没有返回数据
            if (data == null) {
                return;
            }
            // Each URI is resolved to a file path and appended after the placeholder, in selection
            // order.
            List<Uri> mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            for (Uri uri : mSelected) {
                String path = FileUtil.getRealFilePath(this, uri);
                PublishImageBean bean = new PublishImageBean();
                bean.image = path;
                showImageList.add(bean);
            }
            imageAdapter.notifyDataSetChanged();
        } else {
            // Only a successful capture is processed; a cancelled camera leaves the temp file in
            // place.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CAMERA:
                        // Luban writes a compressed copy into SD_IMG_CUT, and only that copy's
                        // path is added to the grid.
                        Luban.with(this).load(cameraTempFile).setTargetDir(FileUtil.SD_IMG_CUT)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        cameraTempFile.delete();
                                        PublishImageBean bean = new PublishImageBean();
                                        bean.image = file.getPath();
                                        showImageList.add(bean);
                                        imageAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                }).launch();
                        break;
                }
            }

        }
    }

    /**
     * Checks fields in form order and stops at the first problem with a tip. Fields set before the
     * failure stay on taskContent, but the next attempt overwrites them.
     */
    private boolean buildTaskContent() {
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            tip("请输入标题");
            return false;
        }
        taskContent.setTitle(etTitle.getText().toString());

        if (TextUtils.isEmpty(etDes.getText().toString())) {
            tip("请输入描述");
            return false;
        }
        taskContent.setDetailDesc(etDes.getText().toString());

        if (TextUtils.equals(type, "normal")) {
            taskContent.setTaskType(TaskEnum.TaskType.Common);
        } else {
            taskContent.setTaskType(TaskEnum.TaskType.PROFESSIONAL);
            if (mSelectTags.size() == 0) {
                tip("请选择所需技能");
                return false;
            }
            // The live selection list is stored, not a snapshot.
            taskContent.setNeedSkills(mSelectTags);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String time = tvStartTime.getText().toString();
        try {
            // The picker's text must match this pattern; anything else ends in the "date error"
            // tip.
            Date date = simpleDateFormat.parse(time);
            taskContent.setStartTime(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            tip("日期错误");
            return false;
        }

        if (TextUtils.isEmpty(tvValidityTime.getText().toString())) {
            tip("请输入有效时间");
            return false;
        }
        int durationMinute = Integer.parseInt(tvValidityTime.getText().toString().replace("分钟", ""));
        // Converts minutes to milliseconds, e.g. 30 becomes 1,800,000. The product is computed in
        // int, so it stays exact up to 35791 minutes.
        taskContent.setDuration(durationMinute * 60 * 1000);

        if (TextUtils.isEmpty(tvNeedPeople.getText().toString())) {
            tip("请输入所需人数");
            return false;
        }
        taskContent.setCount(Integer.valueOf(tvNeedPeople.getText().toString().replace("人", "")));

        // onMoney formats a double, so a zero reward reads "0.0元"; that value or an empty field
        // means no donation, while "5.0元" stores 5.0 with donated set.
        if (TextUtils.isEmpty(tvReward.getText().toString()) || TextUtils.equals(tvReward.getText().toString().replace("元", ""), "0.0")) {
            taskContent.setDonated(false);
            taskContent.setDonation(0.0);
        } else {
            taskContent.setDonated(true);
            taskContent.setDonation(Double.valueOf(tvReward.getText().toString().replace("元", "")));
        }
        // The address sent is the displayed text, either the default location or the chosen map
        // point.
        taskContent.setDetailAddress(tvLocation.getText().toString());

        return true;
    }

    private void publish() {
        if (!buildTaskContent()) {
            return;
        }
        // The list includes the placeholder, so a size above 1 means there is at least one real
        // picture to upload.
        List<PublishImageBean> imageList = imageAdapter.getImages();
        if (imageList.size() > 1) {
            //上传图片
            showDialog(false, "");
            // For example, three pictures give a size of 4, so three callbacks are awaited.
            needUploadImageCount = imageList.size() - 1;
            // Cleared so URLs and counts from an earlier attempt are not used again.
            uploadImageList.clear();
            finishedUploadImageCount = 0;
            // Uploads all start at once; the empty check skips the placeholder.
            for (PublishImageBean imageBean : imageList) {
                if (!TextUtils.isEmpty(imageBean.image)) {
                    upload(imageBean.image);
                }
            }
        } else {
            finalPublish();
        }
    }

    /**
     * The new task's id is passed under "TaskId", and this screen closes so that back navigation
     * does not return to the form.
     */
    private void publishSuccess(DetailTaskInfo taskInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("TaskId", taskInfo.taskId);
        launch(MyPublishTaskDetailActivity.class, bundle);
        finish();
    }

    /**
     * Both outcomes count toward completion, so a failed upload does not block publishing; the
     * task just goes out without that URL.
     */
    private void upload(String filePath) {
        ImageUtil.getInstance().uploadImage(filePath, new ImageUtil.ImageUploadListener() {
            @Override
            public void onSuccess(String path) {
                super.onSuccess(path);
                uploadImageList.add(path);
                finishedUploadImageCount++;
                finalPublish();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException error, ServiceException serviceException) {
                super.onFailure(request, error, serviceException);
                finishedUploadImageCount++;
                finalPublish();
            }
        });
    }

    private void finalPublish() {
        // Callbacks arriving before the last one return here; only the final callback, or a direct
        // call when there are no images, passes.
        if (needUploadImageCount != finishedUploadImageCount) {
            return;
        }
        // Image URLs are attached only when at least one upload succeeded, and they follow
        // callback order, not grid order.
        if (uploadImageList.size() > 0) {
            taskContent.setImageUrls(uploadImageList);
        }
        HttpManager.getInstance().execute(HttpManager.getInstance().getService().publishTask(taskContent), new MySubscriber<ChowResult<DetailTaskInfo>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                tip("发布失败");
                hideDialog();
            }

            @Override
            public void onNext(ChowResult<DetailTaskInfo> result) {
                Logger.e(result.innerMessage);
                hideDialog();
                // Code 0 means success: a refresh notification is posted to listeners and the
                // detail screen opens. Otherwise the server's message is shown and the form stays,
                // so the user can retry.
                if (result.code == 0) {
                    NotificationUtil.getInstance().postNotificationName(NotificationUtil.receiveRefresh);
                    publishSuccess(result.result);
                } else {
                    tip(result.message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static coordinates when this screen goes away.
        selectLatitude = selectLongitude = 0;
    }


    @Override
    public void onMoney(double money) {
        // "%s" with a double always includes a decimal, e.g. 5 becomes "5.0元", which is the form
        // the reward checks expect.
        tvReward.setText(String.format("%s元", money));
    }

    @Override
    public void onTimeSelect(int time) {
        // Stores minutes with the "分钟" suffix, which buildTaskContent and the validity dialog
        // strip before parsing.
        tvValidityTime.setText(String.format("%s分钟", time));
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onPeople(int people) {
        // Stores the count with the "人" suffix, which is removed again before Integer.valueOf in
        // buildTaskContent.
        tvNeedPeople.setText(String.format("%d人", people));
    }
}
