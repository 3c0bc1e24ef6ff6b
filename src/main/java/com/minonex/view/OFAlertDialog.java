/*
 * Wraps a Dialog around a layout holding a title, icon, divider, message panel, custom panel and
 * three buttons, all looked up by fixed ids in the constructor. Setters change text or visibility
 * and return the dialog so calls can be chained. All three buttons share one click handler that
 * forwards to the listener stored for that button and then dismisses the dialog. The message
 * setters and setCustomView switch between the message panel and the custom panel, so whichever is
 * called last decides which one shows.
 */
package com.minonex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonex.activity.R;

/**
 * 继承Dialog的对话框类。
 * 
 * <P>
 * 该类通过view布局进行显示UI界面。
 * 
 */
public class OFAlertDialog extends Dialog {

	/**
	 * Kept only so setCustomView can inflate layouts with it.
	 */
	private Context mContext;
	private TextView mTitle;
	private ImageView mIcon;
	private TextView mMessage;
	private Button mPositiveBtn;
	private Button mNegativeBtn;
	private Button mNeutralBtn;
	private View mContentPanel;
	private View mCustomPanel;
	private View mDivider;
	/**
	 * Any of these may be null; the button still dismisses the dialog when clicked.
	 */
	private View.OnClickListener mPositiveBtnListener;
	private View.OnClickListener mNegativeBtnListener;
	private View.OnClickListener mNeutralBtnListener;
	/**
	 * 点击按钮监听
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Finds out which button was clicked by comparing it with the stored button views.
			if (v.equals(mPositiveBtn)) {
				if (mPositiveBtnListener != null)
					mPositiveBtnListener.onClick(v);
			} else if (v.equals(mNegativeBtn)) {
				if (mNegativeBtnListener != null)
					mNegativeBtnListener.onClick(v);

			} else if (v.equals(mNeutralBtn)) {
				if (mNeutralBtnListener != null)
					mNeutralBtnListener.onClick(v);
			}

			// Runs after the forwarded listener on every button click, so a listener does not need
			// to close the dialog itself.
			dismiss();
		}
	};

	/**
	 * 通过layoutResId布局文件创建Dialog
	 * 
	 * @param context
	 * @param layoutResId
	 */
	public OFAlertDialog(Context context, int layoutResId) {
		super(context, R.style.OF_AlertDialog);

		this.mContext = context;
		this.setContentView(layoutResId);
		this.setCanceledOnTouchOutside(true);

		// Every id must exist in the layout; if a button id is missing, findViewById returns null
		// and the setOnClickListener calls below throw NullPointerException.
		mTitle = findViewById(R.id.alertTitle);
		mIcon = findViewById(R.id.icon);
		mDivider = findViewById(R.id.titleDivider);
		mMessage = findViewById(R.id.message);
		mContentPanel = findViewById(R.id.contentPanel);
		mCustomPanel = findViewById(R.id.customPanel);
		mPositiveBtn = findViewById(R.id.button1);
		mNegativeBtn = findViewById(R.id.button2);
		mNeutralBtn = findViewById(R.id.button3);

		// The three buttons share one handler; their own behaviour comes only from the
		// m*BtnListener fields.
		mPositiveBtn.setOnClickListener(mButtonListener);
		mNegativeBtn.setOnClickListener(mButtonListener);
		mNeutralBtn.setOnClickListener(mButtonListener);
	}

	/**
	 * 通过布局of_alert_dialog文件创建Dialog
	 * 
	 * @param context
	 */
	public OFAlertDialog(Context context) {
		this(context, R.layout.of_alert_dialog);
	}

	/**
	 * 获取自定义的View
	 * 
	 * @return 返回设置的自定义的view
	 */
	public View getCustomView() {
		return mCustomPanel;
	}

	/**
	 * 获取确定按钮
	 * 
	 * @return 返回确定按钮
	 */
	public Button getOkButton() {
		return mPositiveBtn;
	}

	/**
	 * 设置自定义的View
	 * 
	 * @param layoutId
	 *            布局文件ID
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setCustomView(int layoutId) {
		// The cast below requires customPanel to be a FrameLayout. Each call adds another child
		// without removing earlier ones, so calling it twice shows both layouts.
		mContentPanel.setVisibility(View.GONE);
		mCustomPanel.setVisibility(View.VISIBLE);

		View view = View.inflate(mContext, layoutId, null);
		((FrameLayout) mCustomPanel).addView(view);

		return this;
	}

	/**
	 * 设置标题线的颜色
	 * 
	 * @param color
	 *            颜色值
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setDividerColor(String color) {
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for a string it cannot parse.
		mDivider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	/**
	 * 设置对话框显示图标
	 * 
	 * @param resId
	 *            图标资源ID
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setIcon(int resId) {
		// 0 hides the icon. A non-zero id only sets the image and does not make a hidden icon
		// visible again.
		if (resId == 0)
			mIcon.setVisibility(View.GONE);
		else
			mIcon.setImageResource(resId);
		return this;
	}

	/**
	 * 设置消息内容显示
	 * 
	 * @param msgId
	 *            消息文本资源ID
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setMessage(int msgId) {
		// Any custom view stays attached to the hidden custom panel and reappears if setCustomView
		// is called later.
		mContentPanel.setVisibility(View.VISIBLE);
		mCustomPanel.setVisibility(View.GONE);

		mMessage.setText(msgId);

		return this;
	}

	/**
	 * 设置消息内容显示
	 * 
	 * @param msg
	 *            消息文本
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setMessage(CharSequence msg) {
		mContentPanel.setVisibility(View.VISIBLE);
		mCustomPanel.setVisibility(View.GONE);

		mMessage.setText(msg);

		return this;
	}

	/**
	 * 设置取消按钮显示及按钮监听
	 * 
	 * @param resId
	 *            取消按钮文本资源ID
	 * @param listener
	 *            点击事件监听
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setNegativeButton(int resId,
			View.OnClickListener listener) {

		// Always shows the button and replaces the stored listener; passing null leaves a button
		// that only dismisses the dialog.
		mNegativeBtn.setVisibility(View.VISIBLE);
		mNegativeBtn.setText(resId);
		this.mNegativeBtnListener = listener;
		return this;
	}

	/**
	 * 设置取消按钮显示
	 * 
	 * @param btnTxt
	 *            取消按钮文本
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setNegativeButton(String btnTxt) {
		// TextUtils.isEmpty is true for null or "", so either value hides the button; the stored
		// listener is not changed.
		if (!TextUtils.isEmpty(btnTxt)) {
			mNegativeBtn.setVisibility(View.VISIBLE);
			mNegativeBtn.setText(btnTxt);
		} else {
			mNegativeBtn.setVisibility(View.GONE);
		}

		return this;
	}

	/**
	 * 设置取消按钮监听
	 * 
	 * @param listener
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setNegativeButtonListener(
			View.OnClickListener listener) {
		// Changes only the action; the button's text and visibility stay as they are.
		this.mNegativeBtnListener = listener;
		return this;
	}

	/**
	 * 设置中立按钮显示及按钮监听
	 * 
	 * @param resId
	 *            中立按钮文本资源ID
	 * @param listener
	 *            点击事件监听
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setNeutralButton(int resId,
			View.OnClickListener listener) {
		// Same rules as the negative button: always visible, and the listener is replaced.
		mNeutralBtn.setVisibility(View.VISIBLE);
		mNeutralBtn.setText(resId);

		this.mNeutralBtnListener = listener;

		return this;
	}

	/**
	 * 设置中立按钮显示
	 * 
	 * @param btnTxt
	 *            中立按钮文本
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setNeutralButton(String btnTxt) {
		// Null or empty text hides the button.
		if (!TextUtils.isEmpty(btnTxt)) {
			mNeutralBtn.setVisibility(View.VISIBLE);
			mNeutralBtn.setText(btnTxt);
		} else {
			mNeutralBtn.setVisibility(View.GONE);
		}

		return this;
	}

	/**
	 * 设置中立按钮监听
	 * 
	 * @param listener
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setNeutralButtonListener(
			View.OnClickListener listener) {
		this.mNeutralBtnListener = listener;
		return this;
	}

	/**
	 * 设置确定按钮显示及按钮监听
	 * 
	 * @param resId
	 *            确定按钮文本资源ID
	 * @param listener
	 *            点击事件监听
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setPositiveButton(int resId,
			View.OnClickListener listener) {
		// Overwrites any listener set earlier through setPositiveButtonListener.
		mPositiveBtn.setVisibility(View.VISIBLE);
		mPositiveBtn.setText(resId);

		this.mPositiveBtnListener = listener;
		return this;
	}

	/**
	 * 设置确定按钮显示
	 * 
	 * @param btnTxt
	 *            确定按钮文本
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setPositiveButton(String btnTxt) {
		// Null or empty text hides the button; the listener is kept.
		if (!TextUtils.isEmpty(btnTxt)) {
			mPositiveBtn.setVisibility(View.VISIBLE);
			mPositiveBtn.setText(btnTxt);
		} else {
			mPositiveBtn.setVisibility(View.GONE);
		}

		return this;
	}

	/**
	 * 设置确定按钮监听
	 * 
	 * @param listener
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setPositiveButtonListener(
			View.OnClickListener listener) {
		this.mPositiveBtnListener = listener;
		return this;
	}

	/**
	 * 设置标题显示
	 * 
	 * @param resId
	 *            标题文本资源ID
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setTitles(int resId) {

		// Only sets the text. The title view is never hidden, even when the text is empty.
		mTitle.setText(resId);
		return this;
	}

	/**
	 * 设置标题显示
	 * 
	 * @param msg
	 *            标题文本
	 * @return 返回当前Dialog实例化对象
	 */
	public OFAlertDialog setTitles(CharSequence msg) {
		mTitle.setText(msg);
		return this;
	}

}
