/*
 * Lets the user crop an image whose file path arrives in the "PATH" intent extra, then saves the
 * crop as a JPEG and returns the new path to the caller. onCreate makes sure the output directory
 * exists, loads a bitmap from the given path and passes it to initViews, which puts it into the
 * clip view and wires both buttons. The save button runs saveCroppedAndFinish, which takes the
 * clipped bitmap, writes it with saveBitmap and sets RESULT_OK with the file path under the same
 * "PATH" key. The cancel button just finishes without setting a result.
 */
package com.galbedex.homemarking.photoutil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.galbedex.homemarking.R;
import com.minonex.util.MeFileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 照片裁切
 */
public class CropPicActivity extends AppCompatActivity implements View.OnClickListener {
    private ClipImageLayout clipImageLayout; // 裁剪view
    private Button saveButton; // 保存
    private Button cancelButton; // 取消
    private Bitmap bitmap;
    private String imagePath;
    private final String logTag = "CropPicActivity";
    public File imageDir = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call runs ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_pic);
        imagePath = getIntent().getStringExtra("PATH");
        // The output directory is created up front so that saveBitmap can open a new file in it;
        // mkdirs also creates any missing parent directories.
        imageDir = new File(MeFileUtil.getFullImageDownPathDir());
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        Log.e(logTag, "path=" + imagePath);
        File imageFile = new File(imagePath);
        try {
            // A null bitmap or any exception while loading shows an "image not found" toast and
            // finishes the activity.
            bitmap = MeFileUtil.getBitmapFromSD(imageFile, MeFileUtil.SCALE_IMAGE, 500, 500);
            if (bitmap == null) {
                Toast.makeText(CropPicActivity.this, "没有找到图片", Toast.LENGTH_SHORT).show();
                finish();
            }

        } catch (Exception e) {
            Toast.makeText(CropPicActivity.this, "没有找到图片", Toast.LENGTH_SHORT).show();
            finish();
        }

        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        clipImageLayout = findViewById(R.id.crop_clipImageLayout);
        saveButton = findViewById(R.id.crop_save_btn);
        cancelButton = findViewById(R.id.crop_cancle_btn);
        // The loaded bitmap is wrapped in a BitmapDrawable because the clip view takes a drawable,
        // and getClippedBitmap later reads the crop back out of it.
        clipImageLayout.setImg(new BitmapDrawable(bitmap));
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    /**
     * 保存裁剪的图片
     */
    private void saveCroppedAndFinish() {
        // saveBitmap returns null when writing fails, and the result is still RESULT_OK in that
        // case, so callers must handle a null "PATH" extra.
        String path = saveBitmap(clipImageLayout.getClippedBitmap());
        Intent intent = new Intent();
        intent.putExtra("PATH", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 保存bitmap到文件
     */
    public String saveBitmap(Bitmap bitmap) {
        // The file is named after System.currentTimeMillis(), so saves made in different
        // milliseconds get different files in imageDir.
        String fileName = System.currentTimeMillis() + ".jpg";
        String filePath = imageDir + File.separator + fileName;
        Log.e("tag", filePath);
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            // JPEG quality is 75 on the 0 to 100 scale; any exception from opening, compressing,
            // flushing or closing the stream makes the method return null instead of the path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return filePath;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view's id decides whether to save or
        // just close.
        switch (v.getId()) {
            case R.id.crop_save_btn:
                saveCroppedAndFinish();
                break;
            case R.id.crop_cancle_btn:
                finish();
                break;
            default:
                break;
        }
    }

}
