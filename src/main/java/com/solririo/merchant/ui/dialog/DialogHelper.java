/*
 * Builds and shows AlertDialogs, with every overload ending in buildDialog, which adds the title,
 * message and negative button only when their text is non-empty. After the dialog is shown,
 * buildDialog replaces the positive button's click handler so that a supplied callback decides
 * whether the dialog closes. The two update dialogs use this to send the user to the app store
 * page for the running package, and the forced one cannot be closed by the user.
 */
package com.solririo.merchant.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.solririo.merchant.R;

public class DialogHelper {

	/**
	 * 显示确认
	 * @param context
	 * @param title
	 * @param msg
	 * @param callback
	 */
	public static AlertDialog showConfirmDialog(final Context context, String title, String msg, final ConfirmCallback callback){
		// The negative label is empty, so no negative button is added and only the positive
		// callback is wired.
		return buildDialog(context, title, msg,"确定", callback, "", null);
	}
	
	/**
	 * 显示确认
	 * @param context
	 * @param title
	 * @param msg
	 * @param callback
	 */
	public static AlertDialog showConfirmDialog(final Context context, String title, String msg, String negative, final ConfirmCallback callback){
		// The negative button gets the given label but a null callback, so clicking it only
		// dismisses through ConfirmClickListener.
		return buildDialog(context, title, msg,"确定", callback, negative, null);
	}

	/**
	 * 显示确认
	 * @param context
	 * @param title
	 * @param msg
	 */
	public static AlertDialog showConfirmDialog(final Context context, String title, String msg,final  ConfirmCallback callback, final ConfirmCallback callback2){
		// Delegates with the default positive label; the negative label is filled in by the next
		// overload.
		return showConfirmDialog(context, title, msg,"确定", callback, callback2);
	}

	/**
	 * 显示确认
	 * @param context
	 * @param title
	 * @param msg
	 */
	public static AlertDialog showConfirmDialog(final Context context, String title, String msg, String positive, final ConfirmCallback positiveCallback, final ConfirmCallback negativeCallback){
		// The fixed, non-empty cancel label means a negative button is always added here, wired to
		// negativeCallback.
		return buildDialog(context, title, msg, positive, positiveCallback, "取消", negativeCallback);
	}

	/**
	 * Shows the dialog immediately and returns it already visible. callback handles the positive
	 * button and callback2 the negative one, and either may be null.
	 */
	public static AlertDialog buildDialog(final Context context,
                                                                String title,
                                                        String msg,
														String positive,
														final ConfirmCallback callback,
														String negative,
														final ConfirmCallback callback2) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

		if(!TextUtils.isEmpty(title))
			builder.setTitle(title);

		if(!TextUtils.isEmpty(msg))
			builder.setMessage(msg);
		// A null or empty label skips the negative button entirely, so callback2 is then ignored.
		if(!TextUtils.isEmpty(negative)){
			builder.setNegativeButton(negative, ConfirmClickListener.of(callback2));
		}

		// A null listener here only makes the button appear; the real handler is attached after
		// show(), because getButton returns null until the dialog has been created.
		builder.setPositiveButton(positive, null);
		final AlertDialog dialog = builder.show();

		// Setting the button view's own OnClickListener bypasses AlertDialog's automatic dismiss,
		// so the dialog stays open unless the callback closes it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a callback, closing is the callback's job; showForceUpdateDialog relies on
				// this to keep its dialog up.
				if(callback != null){
					callback.onConfirm(dialog, null);
				}else
					dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * Every caller in these dialogs passes null for v.
	 */
	public interface ConfirmCallback{
		void onConfirm(DialogInterface dialog, View v);
	}
	
	/**
	 * Adapts a ConfirmCallback to the framework listener used for the negative button, and falls
	 * back to a plain dismiss when the callback is null.
	 */
	static class ConfirmClickListener implements DialogInterface.OnClickListener{
		
		private ConfirmCallback callback;

		public static ConfirmClickListener of(ConfirmCallback callback){
			return new ConfirmClickListener(callback);
		}
		
		public ConfirmClickListener(ConfirmCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(callback != null){
				callback.onConfirm(dialog, null);
			}else
				dialog.dismiss();
		}
	}

	public static AlertDialog showUpdateDialog(final Context context, String updateInfo){
		// updateInfo is appended on a new line after the fixed text only when it is non-empty. The
		// positive callback dismisses before opening the store, and the negative button has no
		// callback, so it just closes.
		AlertDialog versionDialog = buildDialog(context, "美食汇版本更新啦", !TextUtils.isEmpty(updateInfo) ? ("美食汇已更新新版本，快点击下载最新版本，体验新的功能吧。\n" + updateInfo) : "美食汇已更新新版本，快点击下载最新版本，体验新的功能吧。", "立即更新", new ConfirmCallback() {
			@Override
			public void onConfirm(DialogInterface dialog, View v) {
				dialog.dismiss();
				openMarket(context);
			}
		}, "下次再说", null);
		// Back and outside taps no longer close it; only the two buttons do.
		versionDialog.setCancelable(false);
		return versionDialog;
	}

	public static AlertDialog showForceUpdateDialog(final Context context, String updateInfo){
		// The empty negative label leaves no second button, and the callback never dismisses, so
		// the dialog stays up after the store opens.
		AlertDialog versionDialog = buildDialog(context, "美食汇发布新版本",
				!TextUtils.isEmpty(updateInfo) ? ("您当前的版本已低于系统所支持的最低版本，需更新才可正常使用。\n" + updateInfo) : "您当前的版本已低于系统所支持的最低版本，需更新才可正常使用。", "立即更新", new ConfirmCallback() {
					@Override
					public void onConfirm(DialogInterface dialog, View v) {
						openMarket(context);
					}
				}, "", null);
		versionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key, so it never reaches the dialog; every
				// other key is passed on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					//不做处理以阻止back键效果
					return true;
				} else
					return false;
			}
		});
		versionDialog.setCancelable(false);
		return versionDialog;
	}

	protected static void openMarket(Context context){
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Targets the store listing of this app's own package id.
			intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context,   "没有找到应用市场", Toast.LENGTH_SHORT).show();
		}
	}
}
