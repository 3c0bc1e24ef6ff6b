/*
 * First screen of the card-adding flow: it collects the cardholder name and card number. When both
 * pass validation, they go in a Bundle under the key "bundle" to AddBankTwoActivity, started for
 * request 0x1111. When the later screens report RESULT_OK, this screen reports RESULT_OK too and
 * closes, so a finished flow unwinds to the screen that started it.
 */
package com.galbedex.homemarking.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;

public class AddBankOneActivity extends AppCompatActivity {

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_one);
        ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        baseTitle.setText("添加银行卡");
    }

    @OnClick({R.id.base_left, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.btn_next:
                if (checkInput()){
                    Intent intent = new Intent(this, AddBankTwoActivity.class);
                    Bundle bundle = new Bundle();
                    // The keys user_name and user_bank_card travel through the next screen
                    // unchanged and are read back by AddBankThreeActivity.
                    bundle.putString("user_name", edName.getText().toString());
                    bundle.putString("user_bank_card", edNum.getText().toString());
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 0x1111);
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a single toast. The order is:
     * empty name, empty number, then the number rejected by Tools.luhmCheck. The method returns
     * true only when all three pass.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(edName.getText().toString())) {
            ToastUtil.showShort("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(edNum.getText().toString())) {
            ToastUtil.showShort("请输入卡号");
        }  else if (!Tools.luhmCheck(edNum.getText().toString())) {
            ToastUtil.showShort("卡号输入不正确");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the next screen, leaves this screen
        // open so the input can be changed and sent again.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x1111) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
