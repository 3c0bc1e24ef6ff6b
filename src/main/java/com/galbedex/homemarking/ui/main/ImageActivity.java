/*
 * Shows one image, loaded by MyUtil.loadImg from the imgPath string extra, and closes when that
 * image is tapped.
 */
package com.galbedex.homemarking.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.utils.MyUtil;

public class ImageActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        imageView = findViewById(R.id.iimmgg);
        imageView.setOnClickListener(this);
        Intent intent = getIntent();
        String imgPath = intent.getStringExtra("imgPath");
        Log.i("info","img界面地址是:"+imgPath);
        MyUtil.loadImg(imgPath,imageView);
    }

    @Override
    public void onClick(View v) {
        // Calling overridePendingTransition(0, 0) right after finish suppresses the exit
        // animation, so the image disappears at once.
        finish();
        overridePendingTransition(0,0);
    }
}
