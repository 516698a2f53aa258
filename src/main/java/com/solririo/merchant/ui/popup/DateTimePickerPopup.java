/*
 * Shows a DatePicker in a bottom PopupWindow and hands the caller's DatePickerListener straight to
 * it. showPickerAt starts the picker at the given date or at now, using setTime for HOURS_MINS and
 * setDate otherwise; showPicker and showForRange both go through it. While a popup is showing,
 * further calls are ignored, and dismissal nulls the field so the next call builds a new one.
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
import com.solririo.merchant.ui.customview.DatePicker;
import com.solririo.merchant.ui.customview.DatePicker.DatePickerListener;
import com.solririo.merchant.ui.customview.DatePicker.PickerMode;
import com.solririo.merchant.ui.customview.PickerDefaults;

import java.util.Date;

/**
 * <p>功能描述：日期时间选择器弹窗</p>
 */
public class DateTimePickerPopup {
	
	PopupWindow popup;
	DatePicker picker;
	Context context;
	LayoutInflater inflater;
	DatePickerListener listener;
	
	public DateTimePickerPopup(Context c, DatePickerListener listener) {
		context = c;
		inflater = LayoutInflater.from(context);	
		this.listener = listener;
	}
	
	/**
	 * get DatePicker object 
	 * @return - DatePicker 
	 */
	public DatePicker getPicker(){
		// Null until the first show; after that, the most recently built picker, which may belong
		// to a dismissed popup.
		return picker;
	}
	
	public void showForRange(int start, int end) {
		// Writes the shared static range, which applies to every picker built later; the mode here
		// is always YEAR_MONTH_DAY.
		PickerDefaults.rangeStart = start;
		PickerDefaults.rangeEnd = end;
		showPicker(PickerMode.YEAR_MONTH_DAY);
	}
	
	public void showPicker(com.solririo.merchant.ui.customview.DatePicker.PickerMode mode){
		showPickerAt(mode,null);
	}
	
	public void showPickerAt(com.solririo.merchant.ui.customview.DatePicker.PickerMode mode, Date date){
		View parent = inflater.inflate(R.layout.popupwindow_datepicker, null);
		if (popup == null || !popup.isShowing()) {
			Date dateP = date;
			// A null date means the current time.
			if(dateP==null){
				dateP = new Date();
			}
			picker = new DatePicker(context, mode);
			// Only the hours-and-minutes mode is seeded with setTime; every other mode uses
			// setDate.
			if(mode==PickerMode.HOURS_MINS){
				picker.setTime(dateP,null);
			}else{
				picker.setDate(dateP,null);
			}
			picker.setCyclic(false);
			picker.setCancelable(true);
			picker.build();
			picker.setDatePickerListener(listener);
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
			// The context must be an Activity for this cast to succeed.
			popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}
	
	
}
