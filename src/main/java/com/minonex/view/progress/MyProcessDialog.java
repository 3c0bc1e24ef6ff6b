/*
 * Builds a waiting dialog in code, without a layout file: a spinner and a text side by side,
 * centred vertically, whose text setMsg changes before or while the dialog shows.
 */
package com.minonex.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and a message.
 */
public class MyProcessDialog extends Dialog {

    private final TextView msgView;

    public MyProcessDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView, or the window keeps its
        // title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels for the outer padding and the gap before the text; at density
        // 2 this is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        msgView = new TextView(context);
        msgView.setPadding(padding, 0, 0, 0);
        content.addView(msgView);
        setContentView(content);
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
    }
}
