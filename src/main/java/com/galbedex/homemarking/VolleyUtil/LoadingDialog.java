/*
 * Shows a modal wait dialog with a message that the back key, outside touches and cancel cannot
 * close. showLoading builds a second LoadingDialog on the same context once, keeps it in the
 * public loadingDialog field, and shows that one. The context must be an Activity because it is
 * cast to one.
 */
package com.galbedex.homemarking.VolleyUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galbedex.homemarking.R;

public class LoadingDialog extends Dialog {

    Context context;
    private TextView messageView;
    private String defaultMessage = "请稍后...";
    public LoadingDialog loadingDialog;

    public LoadingDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        this.context = context;
    }


    /**
     * Left empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_notice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.txt_wait);
    }

    /**
     * Has no effect until onCreate has found the text view, which happens on the first show.
     */
    public void setMessage(String defaultMessage) {
        if (messageView != null) {
            messageView.setText(defaultMessage);
        }
    }


    public void showLoading(String defaultMessage) {
        if (context != null && !((Activity) context).isFinishing()) {
            if (!TextUtils.isEmpty(defaultMessage)) {
                this.defaultMessage = defaultMessage;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }

            loadingDialog.setMessage(TextUtils.isEmpty(defaultMessage) ? " 请稍后..." : defaultMessage);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }
}
