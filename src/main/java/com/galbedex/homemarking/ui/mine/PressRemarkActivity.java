/*
 * Lets the user rate a finished order, write a review, attach up to three photos and post the
 * review to the server. A photo comes from the camera or the gallery, passes through
 * CropPicActivity and is then uploaded. The upload reply gives a display path and a submit path,
 * which fill the next free slot of the parallel arrays showPaths and uploadPaths and that slot's
 * image view. Deleting a photo shifts later ones down, so filled slots stay contiguous from slot
 * 0, and currentIndex tracks the last filled slot. On submit, the non-empty submit paths are sent
 * as a pic object alongside the text, grade and order id.
 */
package com.galbedex.homemarking.ui.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.photoutil.CropPicActivity;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.ImageUtil;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;
import com.galbedex.homemarking.views.circleview.RoundImageView;
import com.minonex.util.MeStrUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PressRemarkActivity extends AppCompatActivity {

    private String tag = getClass().getSimpleName();
    @BindView(R.id.base_left)
    LinearLayout baseLeft;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.rating)
    RatingBar rating;
    @BindView(R.id.tv_fen)
    TextView tvFen;
    @BindView(R.id.ed_remark)
    EditText edRemark;
    @BindView(R.id.img01)
    RoundImageView img01;
    @BindView(R.id.img01_del)
    ImageView img01Del;
    @BindView(R.id.img01_rll)
    RelativeLayout img01Rll;
    @BindView(R.id.img02)
    RoundImageView img02;
    @BindView(R.id.img02_del)
    ImageView img02Del;
    @BindView(R.id.img02_rll)
    RelativeLayout img02Rll;
    @BindView(R.id.img03)
    RoundImageView img03;
    @BindView(R.id.img03_del)
    ImageView img03Del;
    @BindView(R.id.img03_rll)
    RelativeLayout img03Rll;
    @BindView(R.id.img_add)
    ImageView imgAdd;

    /**
     * 请求码
     */
    public static int REQUEST_CODE = 0x1005;
    private String orderId;
    /**
     * Display paths for the three slots, filled in order, where an empty string marks a free slot.
     * Index i matches uploadPaths[i] and the i-th image view and container.
     */
    private String[] showPaths = {"", "", ""};
    /**
     * Server-side paths used in the review request. Only non-empty entries are sent, as pic0 to
     * pic2.
     */
    private String[] uploadPaths = {"", "", ""};
    /**
     * Index of the last filled slot, or -1 when no slot is filled. A successful upload increments
     * it before showImage picks the slot, and removeImage decrements it. For example, two photos
     * give 1; deleting one gives 0, and the next upload lands in slot 1.
     */
    private int currentIndex = -1;
    /**
     * The file the camera writes to. The camera result branch reads its path, so it must still be
     * set when that result arrives.
     */
    private File captureFile;
    private File cacheDir = null;
    /**
     * Built on first use and reused on later taps of the add button.
     */
    private Dialog pickDialog;
    /**
     * The rating as text, sent as grade. It stays "5.0" unless the rating bar reports a change.
     */
    private String grade = "5.0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_press_remark);
        ButterKnife.bind(this);
        // On a fresh start savedInstanceState is null, so captureFile stays null until
        // launchCamera sets it.
        if (savedInstanceState != null) {
            captureFile = (File) savedInstanceState.getSerializable("captureFile");
        }
        loadOrderId();
        setupRating();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may return to a new instance of this screen, which reads the path back.
        outState.putSerializable("captureFile", captureFile);
    }

    private void loadOrderId() {
        orderId = getIntent().getStringExtra("orderId");
    }

    private void setupRating() {
        baseTitle.setText("发表评论");
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float stars, boolean fromUser) {
                // grade keeps the exact rating while the label shows the floored double. For
                // example, 3.5 stars give grade "3.5" and a label of "3.0分".
                grade = stars + "";
                tvFen.setText(Math.floor(stars) + "分");
            }
        });
    }

    @OnClick({R.id.img01_rll, R.id.img01_del, R.id.img02_rll, R.id.img02_del, R.id.img03_rll, R.id.img03_del,
            R.id.img_add, R.id.btn_pressRemark, R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img01_del:
                removeImage(0);
                break;
            case R.id.img02_del:
                removeImage(1);
                break;
            case R.id.img03_del:
                removeImage(2);
                break;
            case R.id.img_add:
                showPickDialog();
                break;
            case R.id.btn_pressRemark:
                Log.e("tag", showPaths[0] + "\n" + showPaths[1] + "\n" + showPaths[2]);
                Log.e("tag", uploadPaths[0] + "\n" + uploadPaths[1] + "\n" + uploadPaths[2]);
                // Review text is required, but photos are optional, so an empty pic object can
                // still be sent.
                if (TextUtils.isEmpty(edRemark.getText().toString())) {
                    ToastUtil.showShort("请填写您的评价");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                // Free slots are left out, so the pic object holds keys only for filled slots. For
                // example, a single photo gives just pic0.
                if (!TextUtils.isEmpty(uploadPaths[0])) {
                    jsonObject.put("pic0", uploadPaths[0]);
                }
                if (!TextUtils.isEmpty(uploadPaths[1])) {
                    jsonObject.put("pic1", uploadPaths[1]);
                }
                if (!TextUtils.isEmpty(uploadPaths[2])) {
                    jsonObject.put("pic2", uploadPaths[2]);
                }
                submitEvaluate(jsonObject);
                break;
            case R.id.base_left:
                finish();
                break;
            default:
                break;
        }
    }


    private void submitEvaluate(final JSONObject jsonObject) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("command", "EvaluateAdd");
        // The session id is read from shared preferences. This is the same key that is cleared
        // when the server replies -10.
        requestObject.put("sid", SharedPreferencesUtil.getParams("sid", "").toString());
        requestObject.put("order_id", orderId);
        requestObject.put("content", edRemark.getText().toString());
        requestObject.put("pic", jsonObject);
        requestObject.put("add_time", Tools.formartData(new Date()));
        requestObject.put("grade", grade);

        VolleyRequestHelper.postJson(this, false, requestObject, "EvaluateAdd", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                // A reply containing a div tag is treated as having markup before the JSON, so
                // everything before the first brace is cut off. If the reply has no brace at all,
                // it is reported as a poor connection and nothing is parsed.
                if (result.contains("<div")) {
                    if (result.indexOf("{") < 0) {
                        ToastUtil.showShort("网络状况不佳，请重试。");
                        return;
                    }
                    result = result.substring(result.indexOf("{"));
                }
                JSONObject jsonObject = JSON.parseObject(result);
                // Code 1 means the review was saved. The order id goes back to the caller with
                // RESULT_OK, and the screen closes.
                if ("1".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort("已评价");
                    Intent intent=new Intent();
                    intent.putExtra("order_id",orderId);
                    setResult(RESULT_OK,intent);
                    finish();
                } else if ("-10".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(PressRemarkActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                // Only this exact error text triggers a resend with the same pic object. Any other
                // error is only logged.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    submitEvaluate(jsonObject);
                }
            }
        });
    }


    private void removeImage(int slot) {
        if (slot == 0) {
            // When slot 0 is removed while slot 1 is filled, slot 1 moves into slot 0, and a
            // filled slot 2 moves into slot 1. The last shown container is then hidden. For
            // example, photos A, B, C become B, C with slot 2 hidden.
            if (img02Rll.getVisibility() == View.VISIBLE) {
                showPaths[0] = showPaths[1];
                uploadPaths[0] = uploadPaths[1];
                ImageLoad.with(this, showPaths[0], img01);
                if (img03Rll.getVisibility() == View.VISIBLE) {
                    showPaths[1] = showPaths[2];
                    showPaths[2] = "";
                    uploadPaths[1] = uploadPaths[2];
                    uploadPaths[2] = "";
                    ImageLoad.with(this, showPaths[1], img02);
                    img03Rll.setVisibility(View.GONE);
                } else {
                    img02Rll.setVisibility(View.GONE);
                    showPaths[1] = "";
                    showPaths[2] = "";
                    uploadPaths[1] = "";
                    uploadPaths[2] = "";
                }
            } else {
                // Only slot 0 was filled, so every entry is cleared and its container hidden.
                img01Rll.setVisibility(View.GONE);
                showPaths[0] = showPaths[1] = showPaths[2] = "";
                uploadPaths[0] = uploadPaths[1] = uploadPaths[2] = "";
            }
        } else if (slot == 1) {
            // When slot 1 is removed, a filled slot 2 moves down into it. Otherwise slot 1 and
            // every slot after it are cleared.
            if (img03Rll.getVisibility() == View.VISIBLE) {
                showPaths[1] = showPaths[2];
                showPaths[2] = "";
                uploadPaths[1] = uploadPaths[2];
                uploadPaths[2] = "";
                ImageLoad.with(this, showPaths[1], img02);
                img03Rll.setVisibility(View.GONE);
            } else {
                img02Rll.setVisibility(View.GONE);
                showPaths[1] = "";
                showPaths[2] = "";
                uploadPaths[1] = "";
                uploadPaths[2] = "";
            }
        } else if (slot == 2) {
            showPaths[2] = "";
            uploadPaths[2] = "";
            img03Rll.setVisibility(View.GONE);
        }
        // Every branch frees exactly one slot. So the last-filled index drops by one, and the add
        // button, which is hidden when all three slots are full, is shown again.
        currentIndex--;
        imgAdd.setVisibility(View.VISIBLE);
    }


    /**
     * 显示选择图片对话框
     */
    private void showPickDialog() {
        if (pickDialog == null) {
            pickDialog = new Dialog(this, R.style.MyDialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.dialog_img, null);
            pickDialog.setContentView(contentView);
            contentView.findViewById(R.id.dialog_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDialog.dismiss();
                    requestCameraPermission();
                }
            });

            contentView.findViewById(R.id.dialog_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDialog.dismiss();
                    openAlbum();
                }
            });

            contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDialog.dismiss();
                }
            });
        }
        pickDialog.show();
    }

    /**
     * 请求权限
     */
    private void requestCameraPermission() {

        // The camera writes its picture to external storage, so both camera and write permission
        // must already be granted before continuing. If either is missing, both branches request
        // the same two permissions under code 222, and the flow resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        222);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        222);
            }
            return;
        }
        checkStorage();
    }

    /**
     * 请求权限操作结果回调
     *
     * @param requestCode  请求Code
     * @param permissions  请求的权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 222:
                boolean granted = false;
                // Only the last result is checked; for code 222 that is the write-storage
                // permission, the second entry in the request. An empty result array counts as not
                // granted, and nothing further happens.
                if (grantResults.length >= 1) {
                    granted = grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    checkStorage();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 检查存储
     */
    private void checkStorage() {
        // Photos are saved under the external storage root, so the camera is not started unless
        // storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            prepareCacheDir();
        } else {
            ToastUtil.showShort("没有可用的存储卡");
        }
    }

    /**
     * 缓存目录
     */
    private void prepareCacheDir() {
        // The cache_images folder at the external storage root is created if absent. launchCamera
        // names each capture inside it.
        final File path = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + "cache_images" + File.separator);
        if (!path.exists()) {
            path.mkdirs();
        }
        String cacheDirUrl = path.getPath();

        if (TextUtils.isEmpty(cacheDirUrl)) {
            ToastUtil.showShort("存储卡不存在");
            return;
        }
        cacheDir = new File(cacheDirUrl);
        launchCamera();
    }

    /**
     * 调用系统相机进行拍照
     */
    protected void launchCamera() {
        try {
            // Naming the file by the current time in milliseconds keeps repeated captures from
            // overwriting one another.
            final String fileName = System.currentTimeMillis() + ".jpg";
            captureFile = new File(cacheDir, fileName);

            final Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE, null);
            // The camera is told to write to captureFile through a file URI. That is why the 8197
            // branch of onActivityResult takes the path from captureFile rather than from the
            // result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(captureFile));
            startActivityForResult(intent, 8197);
        } catch (Exception e) {
            ToastUtil.showShort("未找到系统相机程序");
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        final Intent intent;
        try {
            // Below API 19 a generic image content picker is used. From API 19 up, the picker
            // reads the external image store.
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, 4098);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("没有找到照片");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop screen returns here without changing captureFile,
        // the slots or the views.
        if (resultCode == RESULT_OK) {
            Intent intent;
            switch (requestCode) {
                case 4098:
                    if (data != null) {
                        // The gallery returns a content URI, which is turned into a file path for
                        // the crop screen. If no path can be resolved, the user is told instead of
                        // cropping.
                        String currentFilePath = ImageUtil.getRealFilePath(this, data.getData());
                        if (!MeStrUtil.isEmpty(currentFilePath)) {
                            intent = new Intent(this, CropPicActivity.class);
                            intent.putExtra("PATH", currentFilePath);
                            Log.e(tag, "currentFilePath=" + currentFilePath);
                            startActivityForResult(intent, 8198);
                        } else {
                            ToastUtil.showShort("未在存储卡中找到这个文件");
                        }
                    }
                    break;
                case 8197:
                    // Relies on captureFile having been set by launchCamera, or restored in
                    // onCreate after the screen was recreated.
                    final String path = captureFile.getPath();
                    intent = new Intent(this, CropPicActivity.class);
                    intent.putExtra("PATH", path);
                    startActivityForResult(intent, 8198);
                    break;
                case 8198:
                    if (data != null) {
                        // The slot is taken only when the upload succeeds, just before showImage.
                        String filePath = data.getStringExtra("PATH");
                        uploadImage(filePath);
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * 上传图片
     */
    private void uploadImage(final String filePath) {
        // An empty crop path is reported, and nothing is uploaded.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showShort("找不到图片");
        } else {

            // The command travels as JSON text in a data field, and the image goes under the files
            // key.
            Map<String, String> map = new HashMap<>();
            JSONObject requestObject = new JSONObject();
            requestObject.put("command", "UploadFile");
            map.put("data", requestObject.toString());

            final Map<String, File> params = new HashMap<>();
            final File file = new File(filePath);
            params.put("files", file);

            Log.e(tag, "picName==" + file.getName().replace(".", "_"));

            VolleyRequestHelper.uploadFiles(map, params, new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.e(tag, result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
                        jsonData = JSON.parseObject(jsonData.getString("filePath"));
                        // The reply nests JSON strings that are each parsed in turn: data, then
                        // filePath, then an entry keyed by the file name with dots turned to
                        // underscores. For example, photo.jpg is looked up as photo_jpg.
                        jsonData = JSON.parseObject(jsonData.getString(file.getName().replace(".", "_")));

                        String showPath = jsonData.getString("showPath");
                        String needPath = jsonData.getString("needPath");
                        // currentIndex moves forward before showImage runs, so the first
                        // successful upload fills slot 0 and the next fills slot 1.
                        currentIndex++;
                        showImage(showPath, needPath);
                    } else if ("-101".equals(code)) {
                        // Code -101 rejects the image as too large, and no slot is taken.
                        ToastUtil.showShort("图片太大，换张图再传");
                    } else if ("-10".equals(code)) {
                        ToastUtil.showShort(jsonObject.getString("msg"));
                        SharedPreferencesUtil.setParams("sid", "");
                        SharedPreferencesUtil.setParams("isLogin", true);
                        startActivity(new Intent(PressRemarkActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                    } else {
                        ToastUtil.showShort(jsonObject.getString("msg"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Log.e(tag, error.toString());
                    // This follows the same resend rule as submitEvaluate: only this exact error
                    // text uploads the same file again.
                    if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                        uploadImage(filePath);
                    }
                }
            });
        }
    }


    private void showImage(String showPath, String needPath) {
        // Any index outside 0 to 2 leaves every slot and view unchanged. Filling slot 2 hides the
        // add button, so no further photo can be picked until one is removed.
        if (currentIndex == 0) {
            showPaths[0] = showPath;
            uploadPaths[0] = needPath;
            ImageLoad.with(this, showPath, img01);
            img01Rll.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.VISIBLE);

        } else if (currentIndex == 1) {
            showPaths[1] = showPath;
            uploadPaths[1] = needPath;
            ImageLoad.with(this, showPath, img02);
            img02Rll.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.VISIBLE);

        } else if (currentIndex == 2) {
            showPaths[2] = showPath;
            uploadPaths[2] = needPath;
            ImageLoad.with(this, showPath, img03);
            img03Rll.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.GONE);
        }
    }


}
