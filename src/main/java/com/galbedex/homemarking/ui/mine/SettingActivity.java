/*
 * Runs the account settings screen. It loads the signed-in user's profile from the server on every
 * resume, shows the nickname, phone number, gender and avatar, and offers logout and links to
 * separate edit screens. Changing the avatar is a chain of steps: a dialog picks camera or
 * gallery, and the camera path checks permissions, storage and a cache folder before capturing
 * into photoFile. Both paths hand a file path to CropPicActivity, and the cropped file is uploaded
 * and then registered as the new head picture. Each server call posts a JSON command through
 * VolleyRequestHelper and reads a string code from the reply, where "-10" clears the stored sid.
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
import android.widget.Button;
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
import com.galbedex.homemarking.application.LoginHolder;
import com.galbedex.homemarking.model.LoginBean;
import com.galbedex.homemarking.photoutil.CropPicActivity;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.ImageUtil;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.minonex.util.MeStrUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends AppCompatActivity {
    @BindView(R.id.tv_Name)
    TextView tvName;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.set_pwd)
    RelativeLayout setPwd;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.set_img)
    CircleImageView setImg;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    /**
     * Simple class name, used as the tag for every log call in this class.
     */
    private String logTag = this.getClass().getSimpleName();
    public static int settingRequestCode = 0x1212;
    /**
     * Static, so its value is shared by all instances; logout sets it to false once the server
     * confirms the logoff.
     */
    public static boolean loggedIn = true;

    /**
     * Built on the first call to showPhotoDialog and reused afterwards.
     */
    private Dialog headerDialog;
    /**
     * Target file for the camera: set in startCameraCapture, restored in onCreate, and read when
     * the capture result arrives.
     */
    private File photoFile;
    /**
     * Folder under external storage that holds captured photos; createCacheDir sets it just before
     * each capture.
     */
    private File cacheDir;
    // 成功回调监听和失败回调监听。
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        // Binding must come before initTitle, which writes to the bound baseTitle view.
        ButterKnife.bind(this);
        initTitle();
        // The camera may outlive this instance; the file it writes to is kept in the saved state.
        if (bundle != null && bundle.getString("photoFile") != null) {
            photoFile = new File(bundle.getString("photoFile"));
        }

        // 申请权限，需要说明时弹出提示对话框
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.STORAGE)
                .callback(permissionListener)
                .rationale((requestCode, rationale) -> {
                    // Runs only when the library decides an explanation is needed before it asks
                    // again for storage access under request code 100.
                    AndPermission.rationaleDialog(SettingActivity.this, rationale)
                    .show();
                }).start();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once a capture has been started; onCreate reads the same "photoFile" key
        // back.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not only at creation, picks up changes made in the name and sex screens
        // after the user returns.
        fetchUserInfo();
    }

    private void initTitle() {
        baseTitle.setText("账户管理");
    }

    @OnClick({R.id.base_left, R.id.set_img, R.id.set_name, R.id.set_tel,
            R.id.set_sex, R.id.set_pwd, R.id.btn_logout})
    public void onClick(View view) {
        // The set_tel view is routed to this method as well but matches no case, so a tap on it
        // does nothing.
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.set_img:
                showPhotoDialog();
                break;
            case R.id.set_name:
                Intent intent = new Intent(SettingActivity.this, ModifyNameActivity.class);
                //意图启动
                startActivity(intent);
                break;
            case R.id.set_sex:
                Intent sexIntent = new Intent(SettingActivity.this, ModifySexActivity.class);
                //意图启动
                startActivity(sexIntent);
                break;
            case R.id.set_pwd:
                Intent pwdIntent = new Intent(SettingActivity.this, ModifyPwdActivity.class);
                startActivity(pwdIntent);
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    private void showPhotoDialog() {
        // The dialog and its three listeners are built once; later calls only show it again.
        if (headerDialog == null) {
            headerDialog = new Dialog(this, R.style.MyDialog);
            View headerView = LayoutInflater.from(this).inflate(R.layout.dialog_header, null);
            headerDialog.setContentView(headerView);
            headerDialog.findViewById(R.id.tvCamera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option dismisses the dialog before acting, so it does not stay open
                    // behind the camera or the gallery.
                    headerDialog.dismiss();
                    captureWithPermission();
                }
            });
            headerDialog.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerDialog.dismiss();
                    openGallery();
                }
            });
            headerDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerDialog.dismiss();
                }
            });
        }
        headerDialog.show();
    }

    private void captureWithPermission() {
        // Capture goes ahead directly only when CAMERA and WRITE_EXTERNAL_STORAGE are both already
        // granted. Otherwise permissions are requested with code 222, and
        // onRequestPermissionsResult continues from there.
        if (ContextCompat
                .checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            checkStorageMounted();
            // 有权限
        } else {
            // When the system says a rationale should be shown for CAMERA, READ_EXTERNAL_STORAGE
            // is requested along with it; otherwise only CAMERA is asked for.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        222);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        222);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        boolean granted = false;
        switch (requestCode) {
            case 222:
                // Only the last entry of grantResults is checked. For the request {CAMERA,
                // READ_EXTERNAL_STORAGE} the storage result decides, and for the single CAMERA
                // request the camera result decides. An empty array counts as denied.
                granted = grantResults.length >= 1
                        && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    // 通过
                    checkStorageMounted();
                }
                break;
            default:
                // Any other code, such as 100 from the storage request in onCreate, goes to the
                // default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Both are final with constant initializers, so they can serve as case labels in
     * onActivityResult.
     */
    private final int captureRequestCode = 1001, pickRequestCode = 1002;

    private void openGallery() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, pickRequestCode);
        } catch (ActivityNotFoundException e) {
            // Raised when no installed app handles the picker intent.
            ToastUtil.showShort("没有找到照片");
        }
    }

    private void checkStorageMounted() {
        // Capture continues only when the external storage state is MEDIA_MOUNTED; any other state
        // ends the flow with a toast.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            ToastUtil.showShort("没有可用的存储卡");
        } else {
            createCacheDir();
        }
    }

    private void createCacheDir() {
        // Photos go into a cache_images folder at the root of external storage, which is created
        // on first use.
        File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "cache_images" + File.separator);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        String folder = tempFile.getPath();
        if (TextUtils.isEmpty(folder)) {
            ToastUtil.showShort("存储卡不存在");
        } else {
            // The folder is stored for startCameraCapture, which runs right away.
            cacheDir = new File(folder);
            startCameraCapture();
        }
    }

    protected void startCameraCapture() {
        try {
            // The name comes from the current time in milliseconds, which keeps captures apart,
            // for example 12345.jpg inside cacheDir.
            String fileName = System.currentTimeMillis() + ".jpg";
            photoFile = new File(cacheDir, fileName);
            Intent cameraIntent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT makes the camera write the full image to photoFile rather than return
            // only a thumbnail in the result Intent.
            cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
            startActivityForResult(cameraIntent, captureRequestCode);
        } catch (Exception e) {
            // Any exception while starting the camera ends here with the same toast, not only a
            // missing camera app.
            Log.e(logTag, e.toString());
            ToastUtil.showShort("未找到系统相机程序");
        }
    }

    private void logout() {
        // The button is disabled so that repeated taps do not send several logoff requests. It is
        // enabled again after any success reply, or after an error that is not retried.
        btnLogout.setEnabled(false);
        JSONObject json = new JSONObject();
        json.put("command", "UserLognoff");

        VolleyCallback volleyCallback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject json = JSON.parseObject(result);
                // Codes "1" and "-10" both count as logged out, so an expired session leaves the
                // screen the same way a normal logoff does.
                if ("1".equals(json.getString("code")) || "-10".equals(json.getString("code"))) {
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    loggedIn = false;
                    // RESULT_OK tells a caller that started this screen for a result that the user
                    // is now logged out.
                    setResult(RESULT_OK);
                    finish();
                } else
                    ToastUtil.showShort(json.getString("msg"));
                btnLogout.setEnabled(true);
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());

                // A retry happens only when the error text matches this string exactly. Any other
                // failure enables the button again, so the user can retry.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    logout();
                } else {
                    btnLogout.setEnabled(true);
                }
            }
        };
        VolleyRequestHelper.postJson(this, false, json, "logout", volleyCallback);
    }

    /**
     * 获取USERINFO数据
     */
    private void fetchUserInfo() {
        JSONObject json = new JSONObject();
        json.put("command", "GetUser");
        // An empty sid is sent when none is stored.
        json.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        VolleyRequestHelper.postJson(this, false, json, "getInfo",
                new VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e(logTag, result);
                        JSONObject json = null;
                        // A reply that is not valid JSON is printed and dropped, which leaves the
                        // shown fields unchanged.
                        try {
                            json = JSON.parseObject(result);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (json != null) {
                            if ("1".equals(json.getString("code"))) {
                                // The profile sits two levels deep: data is a JSON string, and its
                                // userInfo member is another JSON string that is mapped onto
                                // LoginBean.
                                JSONObject data = JSON.parseObject(json.getString("data"));
                                LoginBean userInfo = JSON.parseObject(data.getString("userInfo"), LoginBean.class);
                                showUserInfo(userInfo);
                            } else if ("-10".equals(json.getString("code"))) {
                                ToastUtil.showShort(json.getString("msg"));
                                SharedPreferencesUtil.setParams("sid", "");
                                SharedPreferencesUtil.setParams("isLogin", true);
                                Intent intent = new Intent(SettingActivity.this, LoginActivity.class)
                                        .putExtra("againLogin", "1");
                                startActivity(intent);
                            } else {
                                ToastUtil.showShort(json.getString("msg"));
                            }
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e(logTag, error.toString());

                        // Only this exact error text triggers another request; any other error is
                        // logged and dropped.
                        if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                            fetchUserInfo();
                        }
                    }
                });
    }

    // 设置头像、昵称、电话号
    private void showUserInfo(LoginBean loginBean) {

        if (loginBean != null) {
            // Stored in LoginHolder so the latest profile is held beyond this screen.
            LoginHolder.setLoginBean(loginBean);
            String nickName = loginBean.getNick_name();
            String phoneNo = loginBean.getMobile_no();
            String sex = loginBean.getGender();
            String headImg = loginBean.getHead_pic();

            tvName.setText(!TextUtils.isEmpty(nickName) ? nickName : "");
            tvTel.setText(!TextUtils.isEmpty(phoneNo) ? phoneNo : "");
            // Gender codes are mapped as follows: "1" shows 男, "2" shows 女, and any other value,
            // including null, shows 保密.
            if ("1".equals(sex))
                tvSex.setText("男");
            else if ("2".equals(sex))
                tvSex.setText("女");
            else
                tvSex.setText("保密");
            // The avatar falls back to the default image when the address is empty or equals a
            // fixed base address.
            if (!TextUtils.isEmpty(headImg) && !"http://house.example/".equals(headImg)) {
                ImageLoad.with(this, headImg, setImg);
            } else
                setImg.setImageResource(R.mipmap.img_defalt);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the camera, the gallery or the crop screen are ignored.
        if (resultCode == RESULT_OK) {
            Intent intent;
            switch (requestCode) {
                case captureRequestCode:
                    // photoFile is the file the camera was told to write to; after the activity is
                    // recreated, it comes from the saved state.
                    String currentFilePath = photoFile.getPath();
                    intent = new Intent(this, CropPicActivity.class);
                    intent.putExtra("PATH", currentFilePath);
                    // 8198 is the crop request code, and the case below handles its result.
                    startActivityForResult(intent, 8198);
                    break;
                case pickRequestCode:
                    if (data != null) {
                        Uri originalUri = data.getData();
                        // The gallery returns a content Uri, which ImageUtil turns into a file
                        // path that is passed to CropPicActivity in the PATH extra.
                        String pickedPath = ImageUtil.getRealFilePath(this,
                                originalUri);
                        if (!MeStrUtil.isEmpty(pickedPath)) {
                            intent = new Intent(this, CropPicActivity.class);
                            intent.putExtra("PATH", pickedPath);
                            Log.e(logTag, "currentFilePath=" + pickedPath);
                            startActivityForResult(intent,
                                    8198);
                        } else
                            ToastUtil.showShort("未在存储卡中找到这个文件");
                    }
                    break;
                case 8198:
                    if (data != null) {
                        // CropPicActivity returns the cropped file's path in the same PATH extra.
                        String croppedPath = data.getStringExtra("PATH");
                        uploadPhoto(croppedPath);
                    }
                    break;
                default:
            }
        }
    }

    private void uploadPhoto(String photoPath) {
        // The request is multipart: a data field holding the UploadFile command as JSON text, and
        // one file part named files.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        data.put("command", "UploadFile");
        params.put("data", data.toString());
        Map<String, File> files = new HashMap<String, File>();
        File file = new File(photoPath);
        files.put("files", file);
        // The server keys its reply by the file name with dots replaced by underscores, so
        // 12345.jpg becomes 12345_jpg. The success branch uses the same transformation to read the
        // reply.
        Log.e(logTag, "picName==" + file.getName().replace(".", "_"));

        VolleyCallback volleyCallback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject json = JSON.parseObject(result);
                String code = json.getString("code");
                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(json.getString("data"));
                    // filePath is a JSON string with one entry per uploaded file, and the entry is
                    // looked up by that underscore key.
                    JSONObject filePath = JSON.parseObject(data.getString("filePath"));
                    JSONObject filePath_item = JSON.parseObject(filePath.getString(file.getName().replace(".", "_")));
                    String showPath = filePath_item.getString("showPath");
                    // showPath is used to display the new avatar right away; needPath is what
                    // updateHeadPic sends to the server as picUrl.
                    String needPath = filePath_item.getString("needPath");
                    updateHeadPic(showPath, needPath);
                } else if ("-101".equals(code)) {
                    ToastUtil.showShort("图片太大，换张图再传");
                } else if ("-10".equals(code)) {
                    ToastUtil.showShort(json.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class)
                            .putExtra("againLogin", "1");
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(json.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());

                // The same upload is retried only on this exact error text; other errors are only
                // logged.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    uploadPhoto(photoPath);
                }
            }
        };

        VolleyRequestHelper.uploadFiles(params, files, volleyCallback);
    }

    private void updateHeadPic(String showPath, String needPath) {
        JSONObject json = new JSONObject();
        json.put("command", "UpdateHeadPic");
        json.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        json.put("picUrl", needPath);
        VolleyRequestHelper.postJson(SettingActivity.this, false, json, "UpdateheadPic",
                new VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e(logTag, result);
                        // A reply may carry an HTML block before the JSON. Everything up to the
                        // end of the first closing div tag is cut off, so "\n<div>x</div>{...}"
                        // leaves "{...}".
                        if (result.startsWith("\n<div"))
                            result = result.substring(result.indexOf("</div>") + "</div>".length());
                        JSONObject json = JSON.parseObject(result);
                        if ("1".equals(json.getString("code"))) {
                            ToastUtil.showShort("修改成功");
                            // The new picture is shown from showPath at once, and the profile is
                            // reloaded so that LoginHolder and the text fields match the server.
                            if (!TextUtils.isEmpty(showPath)) {
                                ImageLoad.with(SettingActivity.this, showPath, setImg);
                                fetchUserInfo();
                            }
                        } else if ("-10".equals(json.getString("code"))) {
                            ToastUtil.showShort(json.getString("msg"));
                            SharedPreferencesUtil.setParams("sid", "");
                            SharedPreferencesUtil.setParams("isLogin", true);
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class)
                                    .putExtra("againLogin", "1");
                            startActivity(intent);
                        } else {
                            ToastUtil.showShort(json.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e(logTag, error.toString());

                        // The update is repeated only on this exact error text; any other error is
                        // logged and nothing else happens.
                        if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                            updateHeadPic(showPath, needPath);
                        }
                    }
                });
    }
}
