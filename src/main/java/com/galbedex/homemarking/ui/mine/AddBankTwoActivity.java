/*
 * Second screen of the flow. It keeps the first screen's bundle, loads bank types from the server
 * on creation, and lets the user pick one from a bottom wheel dialog and enter a reserved mobile
 * number. When both pass validation, the chosen bank id and the mobile are added to that same
 * bundle, which is sent to AddBankThreeActivity for request 0x1111. A RESULT_OK from there is
 * passed back and closes this screen.
 */
package com.galbedex.homemarking.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.galbedex.homemarking.model.BankType;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;
import com.galbedex.homemarking.views.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddBankTwoActivity extends AppCompatActivity {

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ed_tel)
    EditText edTel;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * The bundle received from AddBankOneActivity. It is extended in place and forwarded, so the
     * next screen also receives the name and card number.
     */
    private Bundle extras;

    /**
     * Created on the first open and reused on every later open.
     */
    private Dialog bankTypeDialog;

    /**
     * Paired lists: name i is the display name of type i. loadBankTypes clears and refills both
     * together.
     */
    private List<BankType> bankTypes = new ArrayList<>();
    private ArrayList<String> bankTypeNames = new ArrayList<>();
    private String tag = getClass().getSimpleName();
    /**
     * Set only by the dialog's confirm button, at the same time as tvType's text.
     */
    private String selectedBankId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_two);
        ButterKnife.bind(this);
        loadArguments();
        initTitle();
        loadBankTypes();
    }

    private void loadArguments() {
        extras = getIntent().getBundleExtra("bundle");
    }

    private void initTitle() {
        baseTitle.setText("添加银行卡");
    }

    @OnClick({R.id.base_left, R.id.tv_type, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.btn_next:
                if (checkInput()) {
                    Intent intent = new Intent(this, AddBankThreeActivity.class);
                    // Written into the received bundle itself. AddBankThreeActivity reads the keys
                    // card_type and user_reserve_Mobile.
                    extras.putString("card_type", selectedBankId);
                    extras.putString("user_reserve_Mobile", edTel.getText().toString());
                    intent.putExtra("bundle", extras);
                    startActivityForResult(intent, 0x1111);
                }
                break;
            case R.id.tv_type:
                showBankTypeDialog();
                break;

        }
    }

    private boolean checkInput() {
        // A type counts as chosen once tvType has text, which the confirm button sets together
        // with selectedBankId.
        if (TextUtils.isEmpty(tvType.getText().toString())) {
            ToastUtil.showShort("请选择银行类型");
        } else if (TextUtils.isEmpty(edTel.getText().toString())) {
            ToastUtil.showShort("请填写预留手机号");
        } else if (!Tools.isAvailableMobile(edTel.getText().toString())) {
            ToastUtil.showShort("请填写正确的手机号");
        } else {
            return true;
        }
        return false;
    }

    private void showBankTypeDialog() {
        // The dialog and its wheel are built on the first open only, and the wheel is given the
        // bankTypeNames list.
        if (bankTypeDialog == null) {
            bankTypeDialog = new Dialog(this, R.style.MyDialog);
            bankTypeDialog.getWindow().setGravity(Gravity.BOTTOM);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bank_tyope, null);
            bankTypeDialog.setContentView(inflate);
            final WheelView wheelView = bankTypeDialog.findViewById(R.id.wheel_bank_type);
            wheelView.setData(bankTypeNames);
            wheelView.setSelected(true);
            // The wheel starts on index 0, the first bank type in server order.
            wheelView.setDefault(0);
            bankTypeDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bankTypeDialog.dismiss();
                }
            });
            bankTypeDialog.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int selected = wheelView.getSelected();
                    // bankTypes and bankTypeNames are filled in the same order, so the wheel's
                    // index picks the matching id. Before the types have loaded there is none.
                    if (selected < bankTypes.size()) {
                        selectedBankId = bankTypes.get(selected).getId();
                        tvType.setText(wheelView.getSelectedText());
                    }
                    bankTypeDialog.dismiss();
                }
            });
        }
        // Shows the dialog, then stretches its window to the display width. The width is set again
        // on every open.
        bankTypeDialog.show();
        Display display = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams params = bankTypeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = display.getWidth();
        bankTypeDialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the later screens' RESULT_OK back to AddBankOneActivity, which then closes as
        // well.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x1111) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Called once from onCreate. On code "1" it replaces both lists with the BackType array inside
     * data, and leaves them unchanged when that array is missing or empty. Any other code shows
     * the server's message.
     */
    private void loadBankTypes() {
        JSONObject params = new JSONObject();
        params.put("command", "GetBackType");
        VolleyRequestHelper.postJson(this, false, params, "bankType", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                JSONObject obj = JSON.parseObject(result);
                if ("1".equals(obj.getString("code"))) {
                    JSONObject data = JSON.parseObject(obj.getString("data"));
                    List<BankType> types = JSON.parseArray(data.getString("BackType"), BankType.class);
                    if (null != types && types.size() > 0) {
                        bankTypes.clear();
                        bankTypeNames.clear();
                        bankTypes.addAll(types);
                        for (int i = 0; i < types.size(); i++) {
                            bankTypeNames.add(types.get(i).getName());
                        }
                    }
                } else {
                    ToastUtil.showShort(obj.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

}
