/*
 * Lets the user pick a gender and save it to the server. Tapping the sex row opens a two-choice
 * dialog, and the choice sets both the displayed text and the gender code; tapping save posts that
 * code. Views are wired by hand in initViews, with this activity as the one click listener for
 * back, the sex row and save. On a "1" reply the activity reports RESULT_OK to its caller and
 * closes; "-10" clears the sid and opens LoginActivity; other codes show the server message.
 */
package com.galbedex.homemarking.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;

public class ModifySexActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_sex;
    private final String logTag = getClass().getSimpleName();
    /**
     * Created on the first showSexDialog call and reused afterwards, so its click listeners are
     * attached only once.
     */
    private Dialog sexDialog;
    /**
     * Code sent to the server: "1" for 男 and "2" for 女, matching the dialog choices; it holds "1"
     * before any choice is made.
     */
    private String gender = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sex);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.base_left).setOnClickListener(this);
        TextView baseTitle = findViewById(R.id.base_title);
        tv_sex = findViewById(R.id.tv_sex);
        tv_sex.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        baseTitle.setText("修改性别");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.tv_sex:   //修改性别
                showSexDialog();
                break;
            case R.id.btn_save: //保存修改
                // Save is gated on the visible text rather than on gender, because gender always
                // holds a value; if tv_sex shows nothing, nothing is sent.
                if (TextUtils.isEmpty(tv_sex.getText().toString().trim())) {
                    ToastUtil.showShort("请选择性别");
                } else submitSex();
                break;
        }
    }

    /**
     * 性别选择
     */
    private void showSexDialog() {
        // The dialog layout is inflated and its listeners attached only on the first call; each
        // later call just shows the same dialog again.
        if (sexDialog == null) {
            sexDialog = new Dialog(this, R.style.MyDialog);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_sex, null);
            sexDialog.setContentView(inflate);
            // 男
            sexDialog.findViewById(R.id.tv_man).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexDialog.dismiss();
                    // gender and the visible text are set together, so the value posted by
                    // submitSex matches what the user sees.
                    gender = "1";
                    tv_sex.setText("男");
                }
            });
            // 女
            sexDialog.findViewById(R.id.tv_woman).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexDialog.dismiss();
                    gender = "2";
                    tv_sex.setText("女");
                }
            });
        }
        sexDialog.show();
    }

    /**
     * 提交修改性别
     */
    private void submitSex() {
        JSONObject object = new JSONObject();
        object.put("command", "UsersGenderEdit");
        object.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        // Sends whatever gender holds at tap time; for example, choosing 女 and then saving posts
        // "2".
        object.put("gender", gender);
        VolleyRequestHelper.postJson(this, false, object, "modifySex", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject object = JSON.parseObject(result);
                if ("1".equals(object.getString("code"))) {
                    ToastUtil.showShort("修改成功");
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // change was saved.
                    setResult(RESULT_OK);
                    finish();
                } else if ("-10".equals(object.getString("code"))) {
                    //重新登录
                    ToastUtil.showShort(object.getString("msg"));
                    // A "-10" reply clears the stored sid and sends the user to LoginActivity with
                    // againLogin "1", without finishing this screen.
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(ModifySexActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // On a network failure the chosen value stays on screen, so the user can tap save
                // again.
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
