/*
 * Last screen of the card-adding flow. It shows a confirmation screen, and both the back arrow and
 * the success image return RESULT_OK and close it. Each earlier screen waits on request code
 * 0x1111 and finishes in turn when it gets that result.
 */
package com.galbedex.homemarking.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbedex.homemarking.R;

public class AddBankFourActivity extends AppCompatActivity {

    @BindView(R.id.base_title)
    TextView baseTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_four);
        ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        baseTitle.setText("添加银行卡");
    }

    @OnClick({R.id.img_success, R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow also reports RESULT_OK, so leaving by either view unwinds the whole
            // chain in the same way.
            case R.id.base_left:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.img_success:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

}
