/*
 * Edits the nickname. initViews pre-fills the field from the held LoginBean, or from the
 * "nick_name" preference when no login is held. Save sends the trimmed text through submitName,
 * which posts a "UsersNickNameEdit" command with the stored "sid". The callback branches on the
 * response "code": "1" saves locally and finishes, "-10" clears the session and opens
 * LoginActivity, and any other code shows the server's "msg". A network error only logs and
 * toasts, so the screen stays open for another try.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.application.LoginHolder;
import com.galbedex.homemarking.model.LoginBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;

/**
 * Edits the nickname and saves it on the server. On success it stores the "nick_name" preference,
 * updates the held login and returns RESULT_OK with extra "nick_name".
 */
public class ModifyNameActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText ed_name;
    /**
     * The simple class name tags the log lines for request results and errors.
     */
    private final String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.base_left).setOnClickListener(this);
        TextView baseTitle = findViewById(R.id.base_title);
        ed_name = findViewById(R.id.ed_name);
        findViewById(R.id.btn_save).setOnClickListener(this);
        baseTitle.setText("修改昵称");
        LoginBean loginBean = LoginHolder.getLoginBean();
        // The held login wins. The String cast relies on SharedPreferencesUtil storing text values
        // as String, and the default is "" when the key is absent.
        String nickName = loginBean != null ? loginBean.getNick_name() : (String) SharedPreferencesUtil.getParams("nick_name", "");
        ed_name.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
        // Puts the cursor after the pre-filled name.
        ed_name.setSelection(ed_name.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.btn_save: //保存修改
                String name = ed_name.getText().toString().trim();
                // The check runs after trimming, so a name of only spaces is rejected here and
                // never sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort("请输入昵称");
                } else submitName(name);
                break;
        }
    }

    /**
     * 提交修改昵称
     */
    private void submitName(final String name) {
        JSONObject object = new JSONObject();
        object.put("command", "UsersNickNameEdit");
        // An absent sid is sent as "".
        object.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        object.put("nick_name", name);
        VolleyRequestHelper.postJson(this, false, object, "modifyName", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject object = JSON.parseObject(result);
                // getString turns a numeric code into its text, so 1 and "1" both match.
                if ("1".equals(object.getString("code"))) {
                    ToastUtil.showShort("修改成功");
                    // AuntDetailActivity opens this screen again while the preference is empty.
                    SharedPreferencesUtil.setParams("nick_name", name);
                    // The in-memory login is updated as well, so screens that read LoginHolder get
                    // the new name.
                    LoginBean loginBean = LoginHolder.getLoginBean();
                    if (loginBean != null) {
                        loginBean.setNick_name(name);
                    }
                    setResult(RESULT_OK, new Intent().putExtra("nick_name", name));
                    finish();
                } else if ("-10".equals(object.getString("code"))) {
                    //重新登录
                    ToastUtil.showShort(object.getString("msg"));
                    // The sid is cleared so later requests carry no old session. This screen is
                    // not finished here and stays under LoginActivity.
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(ModifyNameActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Nothing changes locally, and the save button can be tapped again.
                Log.e(logTag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
