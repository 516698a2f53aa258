/*
 * Keeps one app-wide overlay notice view, inflated once with the application context and added to
 * the window manager as a hidden toast-type window anchored at the bottom. hide makes the view
 * gone again. Tapping the view hides it and opens OrderUntreatedActivity in a new task. showNotice
 * sets the notice text and shows the view, and returns straight away while the app is in the background.
 */
package com.solririo.merchant.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.OrderUntreatedActivity;
import com.solririo.merchant.application.BasicApplication;

public class DialogManager implements View.OnClickListener {
	private static DialogManager instance = null;
	private Context context;
	private View rootView;
	private TextView noticeText;

	/**
	 * Any failure while inflating or adding the view is only printed, which can leave a partly
	 * built manager; hide checks rootView for null.
	 */
	private DialogManager() {
		try {
			if (context == null) {
				context = BasicApplication.appContext;
			}

			rootView = LayoutInflater.from(context).inflate(R.layout.toast_frag_manager_new_notice, null);

			noticeText = (TextView) rootView.findViewById(R.id.item_frag_manager_new_notice_content_tv);

			rootView.setOnClickListener(this);

			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
			windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			// The window is not focusable and not touch-modal, so key input and touches outside
			// the notice still reach the window beneath it.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

			windowParams.format = PixelFormat.TRANSLUCENT;
			windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			windowParams.gravity = Gravity.BOTTOM;
			windowParams.windowAnimations = R.style.popwin_anim_style;
			// Offset from the bottom edge, read from a dimension resource.
			windowParams.y = dpToPixels(R.dimen.y196);
			windowManager.addView(rootView, windowParams);
			rootView.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a dimension resource id rather than a dp value; getDimension already returns pixels
	 * for the current density, and the cast drops the fraction.
	 */
	private int dpToPixels(int dpi) {
		return (int) context.getResources().getDimension(dpi);
	}

	public static DialogManager getInstance() {
		if (instance == null) {
			synchronized (DialogManager.class) {
				instance = new DialogManager();
			}
		}
		return instance;
	}

	public void showNotice(String notice) {
		if (BasicApplication.getInstance().isAppInBackground()) {
			return;
		}
		if (rootView != null) {
			noticeText.setText(notice);
			rootView.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (rootView != null && rootView.isShown())
			rootView.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		hide();
		Intent intent = new Intent();
		// The context is the application context, not an activity, so the activity has to start in
		// a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, OrderUntreatedActivity.class);
		context.startActivity(intent);
	}
}
