/*
 * Shows a DatePicker in a bottom PopupWindow over the hosting Activity and forwards the picked
 * date to the context, which must be both an Activity and a DateListener. Only one popup shows at
 * a time: a call while one is showing does nothing, and dismissal clears the field so the next
 * call builds a fresh picker.
 */
package com.solririo.merchant.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solririo.merchant.R;
import com.solririo.merchant.callback2.DateListener;
import com.solririo.merchant.ui.customview.DatePicker;
import com.solririo.merchant.ui.customview.DatePicker.DatePickerListener;
import com.solririo.merchant.ui.customview.DatePicker.PickerMode;
import com.solririo.merchant.ui.customview.PickerDefaults;

import java.util.Date;

/**
 * <p>功能描述：日期选择器弹窗</p>
 */
public class DatePickerPopup {
	
	PopupWindow popup;
	DatePicker picker;
	Context context;
	LayoutInflater inflater;
	DateListener listener;
	
	public DatePickerPopup(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);	
		// Throws ClassCastException if the context does not implement DateListener.
		listener = (DateListener) c;
	}
	
	public void showYearMonthDay(){
		showPicker(PickerMode.YEAR_MONTH_DAY);
	}
	
	public void showForRange(int start, int end) {
		// PickerDefaults fields are static, so this range applies to every picker built
		// afterwards, not only this one.
		PickerDefaults.rangeStart = start;
		PickerDefaults.rangeEnd = end;
		showPicker(PickerMode.YEAR_MONTH_DAY);
	}
	
	public void showPicker(PickerMode mode){
		View parent = inflater.inflate(R.layout.popupwindow_datepicker, null);
		// The popup field is null once dismissed, so a new picker and popup are created; while one
		// is showing, the call is ignored.
		if (popup == null || !popup.isShowing()) {
			picker = new DatePicker(context, mode);
			// The picker always starts at the current date and does not wrap around.
			picker.setDate(new Date(),null);
			picker.setCyclic(false);
			picker.setCancelable(true);
			picker.build();
			picker.setDatePickerListener(new DatePickerListener() {

				@Override
				public void onDateSelected(Date date) {
					if(listener!=null)listener.onDateSelected(date);
				}
			});
			popup = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setTouchable(true);
			popup.setOutsideTouchable(true);
			popup.setAnimationStyle(R.anim.popup_commn_in);
			popup.setBackgroundDrawable(new ColorDrawable());
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popup = null;
				}
			});
			// Anchored to the Activity's decor view, so the context must be an Activity.
			popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}
	
	
}
