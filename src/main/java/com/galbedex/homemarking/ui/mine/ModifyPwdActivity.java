/*
 * Lets a logged-in user change their password. onCreate inflates the layout, binds the views and
 * sets the title. A tap on save runs validateInput, and only if every check passes does
 * submitPasswordChange post the old and new passwords to the server. The server reply decides the
 * outcome: success closes the screen, code "-10" clears the stored sid and opens LoginActivity,
 * and any other code shows the server's message.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.MD5Util;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends AppCompatActivity {
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.ed_oldPwd)
    EditText edOldPwd;
    @BindView(R.id.ed_newPwd)
    EditText edNewPwd;
    @BindView(R.id.ed_newPwd_again)
    EditText edNewPwdAgain;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * Tag for the log lines written with the server reply and with network errors.
     */
    private final String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // Binding must follow setContentView, because the bound fields are looked up in the
        // inflated layout; initTitle would hit a null baseTitle if it ran first.
        ButterKnife.bind(this);
        initTitle();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        baseTitle.setText("修改密码");
    }

    @OnClick({R.id.base_left, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.btn_save:
                // Nothing is sent unless validation passes; validateInput has already shown a
                // toast for the first failing field.
                if (validateInput()) submitPasswordChange();
                break;
        }
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, which gets its own toast. For
        // example, an empty old password shows only the first message even if the new fields are
        // also wrong. Only the final branch returns true.
        if (TextUtils.isEmpty(edOldPwd.getText().toString())) {
            ToastUtil.showShort("请输入当前登录密码");
        } else if (!Tools.isAvailablePassword(edOldPwd.getText().toString())) {
            ToastUtil.showShort("请填写正确旧密码");
        } else if (TextUtils.isEmpty(edNewPwd.getText().toString())) {
            ToastUtil.showShort("请输入新密码");
        } else if (!Tools.isAvailablePassword(edNewPwd.getText().toString())) {
            ToastUtil.showShort("请填写正确新密码");
        } else if (TextUtils.isEmpty(edNewPwdAgain.getText().toString())) {
            ToastUtil.showShort("请再次输入密码");
        } else if (!edNewPwd.getText().toString().equals(edNewPwdAgain.getText().toString())) {
            ToastUtil.showShort("两次密码输入不一致");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 提交更改密码
     */
    private void submitPasswordChange() {
        JSONObject object = new JSONObject();
        object.put("command", "UpdatePass");
        // The session id comes from shared preferences and defaults to an empty string when none
        // is stored.
        object.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        // All three password fields are sent as MD5Util.md5 values rather than as the typed text.
        object.put("passwd", MD5Util.md5(edOldPwd.getText().toString()));
        object.put("passwdone", MD5Util.md5(edNewPwd.getText().toString()));
        object.put("passwdtwo", MD5Util.md5(edNewPwdAgain.getText().toString()));
        VolleyRequestHelper.postJson(this, false, object, "getSid", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject object = JSON.parseObject(result);
                // The code is compared as a string: "1" means success and "-10" means the session
                // is no longer accepted.
                if ("1".equals(object.getString("code"))) {
                    ToastUtil.showShort("修改成功");
                    finish();
                } else if (("-10").equals(object.getString("code"))) {
                    ToastUtil.showShort(object.getString("msg"));
                    // On "-10" the stored sid is cleared and LoginActivity is started with
                    // againLogin "1"; this screen is not finished here.
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(ModifyPwdActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // Network failures only toast and log, and the typed fields are kept so the user
                // can tap save again.
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
