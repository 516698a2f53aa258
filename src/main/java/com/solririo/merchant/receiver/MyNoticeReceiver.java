/*
 * Handles callbacks from the Tencent XG push SDK, but only while a merchant is logged in. When a
 * notification is shown, its custom JSON is parsed into a MemberMessageDTO, the phone vibrates,
 * and the message is passed to MessageService to be stored and alerted. When a notification is
 * clicked, the same JSON decides whether to open the order detail screen or the notice list.
 * Register, tag and unregister callbacks do nothing, and text messages are only logged. Both
 * handlers catch every exception, so a malformed payload does nothing.
 */
package com.solririo.merchant.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solririo.merchant.activity.BookOrderDetailActivity;
import com.solririo.merchant.activity.MyNoticeActivity;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.dto.MemberMessageDTO;
import com.solririo.merchant.service.MessageService;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.Logger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 推送
 */
public class MyNoticeReceiver extends XGPushBaseReceiver {




	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		try {
			if (context == null || message == null) {
				return;
			}
			// Clicks are ignored while no user is logged in, so no screen opens for a logged-out
			// session.
			if(!UserPrefs.getInstance().isLoggedIn()){
				return;
			}
			// Only action type 0 is handled; any other action type falls through and does nothing.
			long actionType = message.getActionType();
			// 通知点击
			if (actionType == 0L) {
				Logger.logObject("message" + message.getContent());
				MemberMessageDTO noticeEvent = JSON.parseObject(message.getCustomContent(), MemberMessageDTO.class);
				Intent i = new Intent();
				// NEW_TASK is needed because a receiver's context is not an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(noticeEvent.isOrderMsg()){// 订单消息直接跳转至订单详情
                    // The jump value passes through DateUtils.formatJumpValue and must then parse
                    // as an int; a non-numeric result throws NumberFormatException, which the
                    // catch below absorbs, so nothing opens.
                    String orderId = DateUtils.formatJumpValue(noticeEvent.getJumpValue());
					BookOrderDetailActivity.startAsNewTask(BasicApplication.appContext,Integer.parseInt(orderId));
					return;
				}
				// 打开自己的Activity
				if(noticeEvent.getState() != 101) {
					// Any state other than 101 opens MyNoticeActivity with isSystem set to true;
					// state 101 opens it with no extras.
					Bundle bundle = new Bundle();
					bundle.putBoolean("isSystem", true);
					i.putExtras(bundle);
				}
				i.setClass(context, MyNoticeActivity.class);
				context.startActivity(i);//消息中执行自定义行为
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult showedResult) {
		try{
			if(UserPrefs.getInstance().isLoggedIn()) {
				Log.e("notice", showedResult.getCustomContent());
				MemberMessageDTO noticeEvent = JSON.parseObject(showedResult.getCustomContent(), MemberMessageDTO.class);
				// Vibrates for 2000 ms before the message is stored and MessageService decides on
				// any dialog or sound.
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(2000);
				MessageService.getInstance().pushMessage(noticeEvent);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult registerResult) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage textMessage) {
		Logger.logObject(textMessage.getContent());
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

}
