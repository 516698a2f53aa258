/*
 * Modal confirmation dialog that reports cancel as onPageEnd and confirm as onPageStart to its
 * context, which must implement PageActionListener. Each showDialog call builds a new Dialog from
 * the current tip and the given texts; an empty tip hides the content line, and an empty title
 * hides both the title and its divider line.
 */
package com.solririo.merchant.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.callback2.PageActionListener;

/**
 * <p>功能描述：模态确认对话框，可以设置是否显示标题、按钮的文字等，可以公用</p>
 */
public class ConfirmDialog {

	private Context context;// 上下文对象
	private PageActionListener callback;
	private String tip;
	
	public ConfirmDialog(Context context) {
		this.context = context;
		// Throws ClassCastException if the context does not implement PageActionListener.
		this.callback = (PageActionListener) context;
	}
	
	public void setTip(String tip){
		this.tip = tip;
	}
	
	public void showDialog(String title, String okText, String cancelText) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_unbind_tencent, null);
		TextView tv_title = (TextView) v
				.findViewById(R.id.popupwindow_unbind_title_tv);
		View t_line = v.findViewById(R.id.popupwindow_unbind_qwt_line_view_1);
		TextView tvContent = (TextView) v.findViewById(R.id.popupwindow_unbind_content_tv);
		TextView tv_cancel = (TextView) v.findViewById(R.id.popup_unbind_cancel_tv);
		TextView tv_ok = (TextView) v.findViewById(R.id.popup_unbind_ok_tv);
		if(TextUtils.isEmpty(tip)){
			tvContent.setVisibility(View.GONE);
		}else{
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(tip);
		}
		
		// The divider is hidden together with the title so no stray line is left above the
		// content.
		if(TextUtils.isEmpty(title)){
			tv_title.setVisibility(View.GONE);
			t_line.setVisibility(View.GONE);
		}else{
			tv_title.setVisibility(View.VISIBLE);
			t_line.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
		
		tv_ok.setText(okText);
		tv_cancel.setText(cancelText);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onPageEnd();
				}
				// Cancel always dismisses, after calling onPageEnd if a callback is set.
				dialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm dismisses only inside the null check.
				if (callback != null) {
					callback.onPageStart();
					dialog.dismiss();
				}
			}
		});

		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
