/*
 * Builds a date and time picker from scroll wheels inside an OFAlertDialog. The constructor stores
 * the current time in the mYear to mMinute fields. showDate chooses a title and picker layout by
 * mode, and initMainView finds whichever wheels that layout holds and sets their ranges and start
 * positions. While the picker is open, the year and month wheels rebuild the day wheel's range.
 * When the positive button is clicked, the visible wheels are read back either into a Calendar or
 * into a formatted string, and the result goes to the caller's callback.
 */
package com.minonex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.minonex.activity.R;
import com.minonex.view.wheel.MeNumericWheelAdapter;
import com.minonex.view.wheel.MeOnWheelChangedListener;
import com.minonex.view.wheel.MeWheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日历日期选择器类：
 * 
 * <P>
 * 包含：选择年、月、日、时、分。可组合配置
 * 
 */
public class OFDatePicker {
	/**
	 * Mode values for mShowState. Any other value takes the switch's default branch in showDate,
	 * so no picker layout is added.
	 */
	public final static int SHOW_DATE = 0;
	public final static int SHOW_MONTH = 1;
	public final static int SHOW_TIME = 2;
	public final static int SHOW_DATE_TIME = 3; // 弹出 选择日期，时间的选择。组合类型

	private int mShowState = 0;
	Context mContext;
	/**
	 * Holds month numbers as 1-based strings such as "1" and is searched with
	 * String.valueOf(month). February is in neither list and goes to the leap-year check.
	 */
	private List daysIn31Months;
	private List daysIn30Months;

	private MeWheelView wv_year;
	private MeWheelView wv_month;
	private MeWheelView wv_day;
	private MeWheelView wv_hours;
	private MeWheelView wv_mins;

	/**
	 * The year wheel's index 0 stands for START_YEAR, so index = year - START_YEAR; for example,
	 * 2024 is index 34.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100; // 默认显示范围
	private Calendar mCalendar;

	/**
	 * Replaced on every showDate call; the click callbacks dismiss whichever dialog is stored
	 * here.
	 */
	OFAlertDialog dialog;
	private int mYear;
	/**
	 * Zero-based like Calendar.MONTH (0 is January), which is also the month wheel's index.
	 */
	private int mMonth;
	private int mDay;
	private int mWeek;
	private int mHour;
	private int mMinute;

	/**
	 * 日历设置回调
	 */
	public interface OnDateSetListener {

		/**
		 * Called when the positive button is clicked, with the values read from the visible
		 * wheels.
		 */
		void onDateSet(Calendar calendar);
	}

	/**
	 * 日历设置时字符串的回调
	 */
	public interface DateCallBack {
		/**
		 * Called when the positive button is clicked, with text such as "2024-03-05 09:07".
		 */
		void onDateSet(String date);
	}

	/**
	 * 类实例化。并设置模式。比如：设置年月日、年月、时间等都可以
	 * 
	 * @param context
	 *            上下文环境
	 * @param showState
	 *            指定显示模式
	 */
	public OFDatePicker(Context context, int showState) {
		this.mContext = context;
		mCalendar = Calendar.getInstance();
		mYear = mCalendar.get(Calendar.YEAR);
		// Calendar.DATE is the day of the month, 1-based; the day wheel shows it at index mDay -
		// 1.
		mMonth = mCalendar.get(Calendar.MONTH);
		mDay = mCalendar.get(Calendar.DATE);
		mWeek = mCalendar.get(Calendar.WEEK_OF_YEAR);
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinute = mCalendar.get(Calendar.MINUTE);
		this.mShowState = showState;
	}

	/**
	 * 此方法返回 用户设置后的 Calendar 集合。
	 * 
	 * @return Calendar日历集合
	 */
	private Calendar getSetCalendar() {
		// This starts from the current time, so fields with a hidden or missing wheel keep today's
		// value. Seconds and milliseconds also stay those of now. In SHOW_MONTH the day is the 1st,
		// so a shorter month is not rolled over into the next.
		Calendar calendar = Calendar.getInstance();

		// Only visible wheels count. Each value read is also written back into m*, so a later
		// showDate on the same instance starts the wheels at the last choice.
		if (wv_year != null && wv_year.getVisibility() == View.VISIBLE) {
			mYear = wv_year.getCurrentItem() + START_YEAR;
			calendar.set(Calendar.YEAR, mYear);
		}

		if (wv_month != null && wv_month.getVisibility() == View.VISIBLE) {
			mMonth = wv_month.getCurrentItem();
			// Worked example: if today is March 31 and month index 1 (February) is chosen, setting
			// the month alone would give February 31, which rolls over to March 2 or 3. The day
			// wheel, when visible, overwrites this 1 below.
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.MONTH, mMonth);
		}

		if (wv_day != null && wv_day.getVisibility() == View.VISIBLE) {
			// Day wheel index 0 is day 1.
			mDay = (wv_day.getCurrentItem() + 1);
			calendar.set(Calendar.DATE, mDay);
		}

		if (wv_hours != null && wv_hours.getVisibility() == View.VISIBLE) {
			// The hour and minute adapters start at 0, so their indexes equal the values.
			mHour = wv_hours.getCurrentItem();
			calendar.set(Calendar.HOUR_OF_DAY, mHour);
		}

		if (wv_mins != null && wv_mins.getVisibility() == View.VISIBLE) {
			mMinute = wv_mins.getCurrentItem();
			calendar.set(Calendar.MINUTE, mMinute);
		}
		return calendar;
	}

	/**
	 * 此方法返回 按照给定格式的 字符串。
	 * 
	 * @return 格式化后的日期字符串
	 */
	private String getSetDate() {
		// The string is built only from visible wheels. With all five visible, it looks like
		// "2024-03-05 09:07"; in SHOW_MONTH it looks like "2024-03". If a layout has only hour and
		// minute wheels, the result starts with a space, as in " 09:07".
		StringBuffer sb = new StringBuffer();
		if (wv_year != null && wv_year.getVisibility() == View.VISIBLE) {
			mYear = wv_year.getCurrentItem() + START_YEAR;
			sb.append(mYear).append("-");
		}

		if (wv_month != null && wv_month.getVisibility() == View.VISIBLE) {
			mMonth = wv_month.getCurrentItem();
			// Pads the month to two digits; index 2 becomes "03".
			if (mMonth + 1 >= 10) {
				sb.append(mMonth + 1);
			} else {
				sb.append("0" + (mMonth + 1));
			}
		}

		if (wv_day != null && wv_day.getVisibility() == View.VISIBLE) {
			mDay = (wv_day.getCurrentItem() + 1);
			if (mDay >= 10) {
				sb.append("-").append(mDay);
			} else {
				sb.append("-").append("0" + mDay);
			}
		}

		if (wv_hours != null && wv_hours.getVisibility() == View.VISIBLE) {
			mHour = wv_hours.getCurrentItem();
			// The colon is appended together with the hour, so without a minute wheel the text
			// ends in ":".
			if (mHour >= 10) {
				sb.append(" ").append(mHour).append(":");
			} else {
				sb.append(" ").append("0" + mHour).append(":");
			}
		}

		if (wv_mins != null && wv_mins.getVisibility() == View.VISIBLE) {
			mMinute = wv_mins.getCurrentItem();
			sb.append(String.format("%02d", mMinute));
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param callBack
	 *            点击确定按钮时的监听
	 */
	private void showDate(final View.OnClickListener callBack) {

		// A new dialog is created on each call, and the wheel fields are looked up again from it.
		dialog = new OFAlertDialog(mContext);

		// Passing 0 hides the icon view.
		dialog.setIcon(0);

		switch (mShowState) {
		case SHOW_DATE:
			dialog.setTitles(mContext.getResources().getString(
					R.string.of_picker_setdate));
			dialog.setCustomView(R.layout.of_picker_date);
			break;
		case SHOW_MONTH:
			dialog.setTitles(mContext.getResources().getString(
					R.string.of_picker_setdate));
			dialog.setCustomView(R.layout.of_picker_date);
			// findViewById searches the dialog, including the picker layout just added. With the
			// day wheel gone, both getters skip the day.
			dialog.findViewById(R.id.day).setVisibility(View.GONE);
			break;
		case SHOW_TIME:
			dialog.setTitles(mContext.getResources().getString(
					R.string.of_picker_settime));
			dialog.setCustomView(R.layout.of_picker_time);
			break;
		case SHOW_DATE_TIME:
			dialog.setTitles(mContext.getResources().getString(
					R.string.of_picker_settime));
			dialog.setCustomView(R.layout.of_picker_datetime);
			break;

		default:
			break;
		}
		// Null hides the negative button, so only the positive button is left.
		dialog.setNegativeButton(null);
		dialog.setPositiveButtonListener(callBack);

		// Must run after setCustomView, so the picker layout is attached and its wheels can be
		// found.
		initMainView(dialog);
		dialog.show();
	}

	/**
	 * 初始化 控件，实例化控件的各属性
	 * 
	 * @param dialog
	 *            提供初始化的dialog对象
	 */
	public void initMainView(Dialog dialog) {
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		daysIn31Months = Arrays.asList(months_big);
		daysIn30Months = Arrays.asList(months_little);

		// A wheel that the chosen layout does not contain is left null and skipped both here and
		// in the getters.
		wv_year = dialog.findViewById(R.id.year);
		if (wv_year != null) {
			wv_year.setAdapter(new MeNumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
			wv_year.setCyclic(true);// 可循环滚动
			wv_year.setLabel("年");// 添加文字
			wv_year.setCurrentItem(mYear - START_YEAR);// 初始化时显示的数据
		}

		wv_month = dialog.findViewById(R.id.month);
		if (wv_month != null) {
			wv_month.setAdapter(new MeNumericWheelAdapter(1, 12));
			wv_month.setCyclic(true);
			wv_month.setLabel("月");
			wv_month.setCurrentItem(mMonth);
		}

		wv_day = dialog.findViewById(R.id.day);
		if (wv_day != null) {
			wv_day.setCyclic(true);
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (daysIn31Months.contains(String.valueOf(mMonth + 1))) {
				// The day count depends on the month. Leap years are those divisible by 4 but not
				// by 100, or divisible by 400: 2000 gets 29 days, 2100 gets 28.
				wv_day.setAdapter(new MeNumericWheelAdapter(1, 31));
			} else if (daysIn30Months.contains(String.valueOf(mMonth + 1))) {
				wv_day.setAdapter(new MeNumericWheelAdapter(1, 30));
			} else {
				// 闰年
				if ((mYear % 4 == 0 && mYear % 100 != 0) || mYear % 400 == 0)
					wv_day.setAdapter(new MeNumericWheelAdapter(1, 29));
				else
					wv_day.setAdapter(new MeNumericWheelAdapter(1, 28));
			}
			wv_day.setLabel("日");

			wv_day.setCurrentItem(mDay - 1);
		}

		wv_hours = dialog.findViewById(R.id.hour);
		if (wv_hours != null) {
			wv_hours.setAdapter(new MeNumericWheelAdapter(0, 23));
			wv_hours.setCyclic(true);
			wv_hours.setLabel("时");
			wv_hours.setCurrentItem(mHour);
		}

		wv_mins = dialog.findViewById(R.id.mins);
		if (wv_mins != null) {
			// Minutes are shown padded, so 7 appears as "07".
			wv_mins.setAdapter(new MeNumericWheelAdapter(0, 59, "%02d"));
			wv_mins.setCyclic(true);
			wv_mins.setLabel("分");
			wv_mins.setCurrentItem(mMinute);
		}

		// 添加"年"监听
		MeOnWheelChangedListener wheelListener_year = new MeOnWheelChangedListener() {
			@Override
			public void onChanged(MeWheelView wheel, int oldValue, int newValue) {
				// Reads wv_month and wv_day without null checks, so a layout with a year wheel
				// also needs month and day wheels. Only February's length depends on the year.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (daysIn31Months.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					// Only the day wheel's range is replaced here; the day wheel's current index
					// is not changed.
					wv_day.setAdapter(new MeNumericWheelAdapter(1, 31));
				} else if (daysIn30Months.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setAdapter(new MeNumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						wv_day.setAdapter(new MeNumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new MeNumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		MeOnWheelChangedListener wheelListener_month = new MeOnWheelChangedListener() {
			@Override
			public void onChanged(MeWheelView wheel, int oldValue, int newValue) {
				// newValue is the zero-based index, so index 1 is February. The year is read from
				// wv_year without a null check.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (daysIn31Months.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new MeNumericWheelAdapter(1, 31));
				} else if (daysIn30Months.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new MeNumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new MeNumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new MeNumericWheelAdapter(1, 28));
				}
			}
		};

		// Listeners are attached only to wheels that exist in the current layout.
		if (wv_year != null)
			wv_year.addChangingListener(wheelListener_year);
		if (wv_month != null)
			wv_month.addChangingListener(wheelListener_month);
	}

	/**
	 * 日历显示初始化
	 * 
	 * @param listener
	 *            返回设置后的字符回调
	 */
	public void showDate(final DateCallBack listener) {
		// Reads the wheels when the positive button is clicked. The dialog's shared button handler
		// then calls dismiss again after this one.
		showDate(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDateSet(getSetDate());
				dialog.dismiss();
			}
		});
	}

	/**
	 * 日历显示初始化
	 * 
	 * @param listener
	 *            返回设置后的日历集合回调
	 */
	public void showDate(final OnDateSetListener listener) {
		// The Calendar keeps the current seconds and milliseconds, as well as any fields whose
		// wheels are hidden or absent.
		showDate(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDateSet(getSetCalendar());
				dialog.dismiss();
			}
		});
	}
}
