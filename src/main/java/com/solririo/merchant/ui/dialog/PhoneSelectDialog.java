/*
 * Full-screen dialog that lists one centered TextView per PrintInfo and reports a tapped entry to
 * a PrintListener together with the position given by the caller. showPhoneDialog builds it,
 * applies a bottom-up window animation and a width of RefreshFlags.screenWidth, then shows it; the
 * rows are added while the constructor runs initViews.
 */
package com.solririo.merchant.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.common.RefreshFlags;
import com.solririo.merchant.callback2.PrintListener;
import com.solririo.merchant.pojo.PrintInfo;

import java.util.List;

/**
 * <p>功能描述：选择电话号码界面</p>
 */
public class PhoneSelectDialog extends Dialog implements View.OnClickListener{
	private Context context;
	/**
	 * Passed back unchanged with the chosen item and not read for anything else.
	 */
	private int position;
	private PrintListener listener;
	private List<PrintInfo> printInfos;
	
	public PhoneSelectDialog(Context context, List<PrintInfo> printInfos, int position, PrintListener listener) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.printInfos = printInfos;
		this.position = position;
		this.listener = listener;
		initViews();
	}

	
	@SuppressLint("NewApi")
	private void initViews(){
		setContentView(R.layout.dialog_phone);
		
		// A null or empty list gives a dialog with only the cancel controls.
		if(printInfos != null && printInfos.size() > 0){
			for(int i = 0; i < printInfos.size(); i++){
				addItem(printInfos.get(i));
			}
		}
		findViewById(R.id.cancle).setOnClickListener(this);
		findViewById(R.id.phone_view).setOnClickListener(this);
	}
	
	public static void showPhoneDialog(final Context context, List<PrintInfo> printInfos, int position, PrintListener listener){
		PhoneSelectDialog dialog = new PhoneSelectDialog(context, printInfos, position, listener);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		dialog.getWindow().setWindowAnimations(R.style.from_the_bottom_up);
		p.width = RefreshFlags.screenWidth;
		dialog.getWindow().setAttributes(p);
		dialog.show();
	}
	
	protected void addItem(final PrintInfo item) {
		//选择打印机点击条目
		TextView tv = new TextView(context);
		tv.setTextAppearance(context, R.style.phones_textview_style);
		int pa = context.getResources().getDimensionPixelOffset(R.dimen.y50);
		tv.setPadding(0, pa, 0, pa);
		tv.setText(item.getContent());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(context.getResources().getColor(R.color.font_222222));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.y48));
		tv.setTag(item);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					// With a null listener the tap does nothing and the dialog stays open.
					listener.onPrintInfo(position, item);
					dismiss();
				}
			}
		});
		LinearLayout layout = (LinearLayout) findViewById(R.id.phones_layout);
		layout.addView(tv);
		//设置tv的宽度充满流布局
		ViewGroup.LayoutParams params = tv.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		tv.setLayoutParams(params);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		// The switch has no cases, so a click on either registered view cancels the dialog.
		cancel();
	}

}
