/*
 * Lets the user create a new address or edit an existing one, then marks the saved address as the
 * default before closing with RESULT_OK. onCreate binds the views, reads the launch Intent and, in
 * edit mode, fills the form from the passed AddrBean. Form state lives partly in the views and
 * partly in the lat, lng and gender fields. Tapping the address line opens MapActivity, whose
 * reply fills lat, lng and that line. Saving runs validateInput, then submitAddress, whose success
 * callback chains into setDefaultAddress; only that last step sets the result and finishes.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.model.AddrBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;

public class CreatAddrActivity extends AppCompatActivity {


    @BindView(R.id.base_left)
    LinearLayout baseLeft;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.ed_tel)
    EditText edTel;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.ed_addr_detail)
    EditText edAddrDetail;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.switch_btn)
    Switch btnSwitch;

    private String logTag = getClass().getSimpleName();

    /**
     * True when the launching Intent carries isEdit=true; it decides both whether the form is
     * prefilled and which server command submitAddress sends.
     */
    private boolean editMode;
    /**
     * Set only in edit mode and null otherwise, so its id is read only behind editMode checks.
     */
    private AddrBean addrBean;// 编辑修改的地址数据
    /**
     * Request code that onActivityResult matches to recognise the map picker's reply.
     */
    private int mapRequestCode = 0x1112;
    /**
     * Coordinates are kept as strings and both start empty, so validateInput rejects a save until
     * a location is picked on the map or loaded from addrBean.
     */
    private String lat = "";//纬度
    private String lng = "";//经度
    /**
     * Gender code sent as user_gender: "1" for the first (man) radio button, "2" for the second;
     * defaults to "1".
     */
    private String gender = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_addr);
        ButterKnife.bind(this);
        // loadIntentData must run after ButterKnife.bind because populateForm writes into the
        // bound views.
        loadIntentData();
        initListeners();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra("isEdit", false);
        if (editMode) {
            addrBean = (AddrBean) intent.getSerializableExtra("addrbean");
            populateForm();
        }
    }

    /**
     * Copies addrBean into the form and turns null or empty text fields into "". Any gender other
     * than "2", including null, checks the first radio child and sets gender to "1"; this relies
     * on the woman button being child index 1.
     */
    private void populateForm() {
        edName.setText(TextUtils.isEmpty(addrBean.getConsignee()) ? "" : addrBean.getConsignee());
        if ("2".equals(addrBean.getUser_gender())) {
            ((RadioButton) rgSex.getChildAt(1)).setChecked(true);
            gender = "2";
        } else {
            ((RadioButton) rgSex.getChildAt(0)).setChecked(true);
            gender = "1";
        }
        edTel.setText(TextUtils.isEmpty(addrBean.getMobile()) ? "" : addrBean.getMobile());
        String description = addrBean.getDescription();
        tvAddr.setText(TextUtils.isEmpty(description) ? "" : description);
        String address = addrBean.getAddress();
        edAddrDetail.setText(TextUtils.isEmpty(address) ? "" : address);
        // These may be null if the bean has none; validateInput's TextUtils.isEmpty treats null
        // like empty, so such an address must be re-picked on the map before saving.
        lat = addrBean.getLat();
        lng = addrBean.getLng();
    }

    /**
     * Keeps gender in step with the radio group; ids other than the two known buttons leave it
     * unchanged.
     */
    private void initListeners() {
        baseTitle.setText("新增地址");
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                if (checkedId == R.id.rdb_man) {
                    gender = "1";
                } else if (checkedId == R.id.rdb_woman) {
                    gender = "2";
                }
            }
        });
    }

    @OnClick({R.id.tv_addr, R.id.btn_save, R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addr:
                Intent intent = new Intent(this, MapActivity.class);

                // The current address text, if it can be read, is passed to MapActivity under
                // "add"; any exception while reading it is ignored and the extra is simply left
                // out.
                String currentAddr = null;
                try {
                    currentAddr = tvAddr.getText().toString();
                } catch (Exception e) {
                }
                if (null != currentAddr) {
                    intent.putExtra("add", currentAddr);
                }

                startActivityForResult(intent, mapRequestCode);

                break;
            case R.id.btn_save:
                // Nothing is sent unless every check in validateInput passes.
                if (validateInput()) {
                    submitAddress();
                }
                break;
            case R.id.base_left:
                finish();
                break;
        }
    }

    /**
     * Builds one JSON request: UserAddressEdit with the bean's id in edit mode, otherwise
     * UserAddressAdd. The session id comes from shared preferences and defaults to "".
     */
    private void submitAddress() {
        JSONObject data = new JSONObject();
        if (editMode) {
            data.put("command", "UserAddressEdit");
            data.put("id", addrBean.getId());
        } else {
            data.put("command", "UserAddressAdd");
        }
        data.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        data.put("address", edAddrDetail.getText().toString());
        data.put("consignee", edName.getText().toString());
        data.put("mobile", edTel.getText().toString());
        data.put("lat", lat);
        data.put("lng", lng);// 服务地址经纬度
        data.put("user_gender", gender);
        data.put("description", tvAddr.getText().toString());
        VolleyRequestHelper.postJson(this, false, data, "addAddr", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                // On code "1" both branches go on to setDefaultAddress, passing either the edited
                // id or the new id read from the response's data object.
                if ("1".equals(jsonObject.getString("code"))) {
                    if (editMode) {
                        setDefaultAddress(addrBean.getId());
                    } else {
                        JSONObject addedData = JSON.parseObject(jsonObject.getString("data"));
                        //设置/取消默认地址 UserAddressModifyDefault
                        //地址id
                        String id = addedData.getString("id");
                        setDefaultAddress(id);
                    }
                } else if ("-10".equals(jsonObject.getString("code"))) {
                    // Code "-10" is handled as an ended session: the server message is shown, the
                    // stored sid is cleared and LoginActivity is opened with againLogin set to
                    // "1"; this activity itself is not finished here.
                    ToastUtil.showShort(jsonObject.getString("msg"));
                    //清除保存的数据
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(CreatAddrActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(logTag, volleyError.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    /**
     * Sends UserAddressModifyDefault for id. Only a code "1" reply sets RESULT_OK and closes the
     * screen; any other code leaves the activity open with no message.
     */
    private void setDefaultAddress(final String id) {
        JSONObject data = new JSONObject();
        data.put("command", "UserAddressModifyDefault");
        data.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        data.put("id", id);
        VolleyRequestHelper.postJson(this, false, data, "UserAddressModifyDefault", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(logTag, volleyError.toString());
                // Retries with the same id only when the error text is exactly this
                // NoConnectionError wrapping InterruptedIOException; each such error triggers
                // another request, and every other error is only logged.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(volleyError.toString())) {
                    setDefaultAddress(id);
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast: name present and
     * 2 to 20 characters long, phone present and accepted by Tools.isAvailableMobile, detail text
     * present, both coordinates present, address line present. For example, a one-letter name "A"
     * has length 1 and fails the second check before the phone is looked at.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(edName.getText().toString())) {
            ToastUtil.showShort("请填写联系人");
            return false;
        } else if ((edName.getText().toString().length() < 2) || (edName.getText().toString().length() > 20)) {
            ToastUtil.showShort("姓名长度在2到20个字符");
            return false;
        } else if (TextUtils.isEmpty(edTel.getText().toString())) {
            ToastUtil.showShort("请填写手机号");
            return false;
        } else if (!Tools.isAvailableMobile(edTel.getText().toString())) {
            ToastUtil.showShort("请填写正确手机号");
            return false;
        } else if (TextUtils.isEmpty(edAddrDetail.getText().toString())) {
            ToastUtil.showShort("请填写门牌号");
            return false;
        } else if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            ToastUtil.showShort("请选择服务地址");
            return false;
        } else if (TextUtils.isEmpty(tvAddr.getText().toString())) {
            ToastUtil.showShort("请选择服务地址");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful map reply with this request code and non-null data is applied; lat and
        // lng become the decimal strings of the returned LatLng, so latitude 39.9 becomes "39.9".
        if (resultCode == RESULT_OK && requestCode == mapRequestCode && null != data) {
            LatLng latLng = data.getParcelableExtra("latLng");
            lng = "" + latLng.longitude;
            lat = "" + latLng.latitude;
            tvAddr.setText(data.getStringExtra("addressStr"));
        }
    }
}
