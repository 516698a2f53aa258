/*
 * Wraps StatService analytics calls behind one static flag. Each forwarding method does nothing
 * until initStat has run and set statEnabled, so calls made before that are dropped. trackPage
 * sends an event whose id is the caller's simple class name and whose label is the page title.
 */
package com.solririo.merchant.util;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.base.BaseFragment;

public class StatisticsUtils {

	private static boolean statEnabled;
	
	private static boolean isDebugMode(){
		return false;
	}
	
	public static void onResume(Context context){
		if(isEnabled()){
			StatService.onResume(context);
		}
	}
	
	public static void onPageStart(Context context,String pageName){
		if(isEnabled()){
			StatService.onPageStart(context, pageName);
		}
	}
	
	public static void onEvent(Context context, String eventId, String label){
		if(isEnabled()){
			StatService.onEvent(context, eventId, label);
		}
	}
	
	public static void trackPage(Object object, String pageTitle){
		if(object instanceof BaseActivity){
			// The activity itself serves as the Context; fragments, dialogs and views supply their
			// own.
			onEvent((BaseActivity) object, object.getClass().getSimpleName(), pageTitle);
		}else if(object instanceof BaseFragment){
			onEvent(((BaseFragment) object).getContext(), object.getClass().getSimpleName(), pageTitle);
		}else if(object instanceof Dialog){
			onEvent(((Dialog) object).getContext(), object.getClass().getSimpleName(), pageTitle);
		}else if(object instanceof View){
			onEvent(((View) object).getContext(), object.getClass().getSimpleName(), pageTitle);
		}else {
			// Other object types are not reported. The exception is thrown and caught only so the
			// log entry carries a stack trace that shows the caller.
			try {
				throw new Exception();
			} catch (Exception e) {
				Log.e("MAT", "Exception: ~~~~~~~~~~ ~~~~~~~~~~", e);
			}
		}
	}
	
	public static void initStat(@NonNull String baiduStatKey){
		//注册SDK
		StatService.setAppKey(baiduStatKey);
		//设置渠道
		StatService.setAppChannel(BasicApplication.getInstance().getApplicationContext(), "huoguo", true);
		StatService.setOn(BasicApplication.getInstance().getApplicationContext(), 1);
		// isDebugMode returns false, so the SDK debug flag is off and the send-strategy settings
		// below are skipped.
		StatService.setDebugOn(isDebugMode());
		if(isDebugMode()){
			StatService.setSendLogStrategy(BasicApplication.getInstance().getApplicationContext(),
					SendStrategyEnum.APP_START, 1);
			StatService.setLogSenderDelayed(10);
		}
		// Set last, so if any setup call above throws, tracking stays off.
		statEnabled = true;
	}
	
	public static boolean isEnabled(){
		return statEnabled;
	}

	public static void onPause(Context context) {
		if(isEnabled()){
			StatService.onPause(context);
		}
	}

	public static void onPageEnd(Context context, @NonNull String name) {
		if(isEnabled()){
			StatService.onPageEnd(context, name);
		}
	}
	
}
