/*
 * Lazily created singleton that keeps the current merchant's push messages in a
 * PersistentObjectStore and drives alerts around them. pushMessage stores an incoming message,
 * reports it to the server, and shows a notice chosen by order state and pay way. For orders
 * waiting to be accepted it broadcasts "action_play", and it posts a MemberMessageHolder on the
 * default EventBus. The remove, clear and sync methods trim or reconcile the store and broadcast
 * "action_stop". MyNoticeService answers that by silencing the alert once getUnreadCount reaches
 * zero. Queries are scoped to the logged-in member id from UserPrefs.
 */
package com.solririo.merchant.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.UnteadMsgCountResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.db.PersistentObjectStore;
import com.solririo.merchant.event.MemberMessageHolder;
import com.solririo.merchant.mgr.OrderStateUtils;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.dto.MemberMessageDTO;
import com.solririo.merchant.pojo.dto.OrdersDTO;
import com.solririo.merchant.ui.dialog.DialogManager;
import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息服务
 */
public class MessageService {

	private static MessageService instance;

	private Context context;

	private PersistentObjectStore<MemberMessageDTO> store;

	public MessageService() {
		super();
		// Uses the application context, so the long-lived singleton holds no activity.
		this.context = BasicApplication.appContext;
		store = new PersistentObjectStore<>(
				BasicApplication.appContext,
				MemberMessageDTO.class);
	}

	public synchronized static MessageService getInstance() {
		if (instance == null) {
			instance = new MessageService();
		}
		return instance;
	}

	/**发送停止 播放提示音的广播*/
	private void sendStopBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action_stop");
		context.sendBroadcast(intent);
	}

	/**
	 * 新消息接收
	 */
	public void pushMessage(MemberMessageDTO dto) {
		// The message id is reported with flag "1" before storing; syncUnreadMessages makes the
		// same call with comma-joined ids.
		MerchantRequests.updatePhotoState(null,context, dto.getMessageId() + "", "1");
		store.add(dto);
		// 根据消息类型，设定具体处理方式
		if (dto.isOrderMsg()) {
			// 订单消息
			if (OrderStateUtils.isRejectedState(dto.getOrderState())) {
				// A rejected order shows the refund notice and takes priority over the pay-way
				// checks.
				DialogManager.getInstance().showNotice(
						context.getString(R.string.new_refund_tips_str));
			} else {
					// Pay way 1 and pay way 2 each pick their own notice; only when neither
					// applies does a waiting order show the new-order notice. The sound broadcast
					// below does not depend on which notice was shown.
					if(dto.getPayWay() == 1){
					DialogManager.getInstance().showNotice(
							context.getString(R.string.new_sitting_tips_str));
				}else if(dto.getPayWay() == 2){
					DialogManager.getInstance().showNotice(
							context.getString(R.string.new_settle_accounts_tips_str));
				}else if(OrderStateUtils.isWaitingState(dto.getOrderState())){// 初始化：待接单
					DialogManager.getInstance().showNotice(
							context.getString(R.string.new_order_tips_str));
				}
			}
			// 待接订单时提醒
			if (OrderStateUtils.isWaitingState(dto.getOrderState())) {
				// action_play makes MyNoticeService play the alert and its replays.
				Intent intent = new Intent();
				intent.setAction("action_play");
				context.sendBroadcast(intent);
			}


		}
		// Posted for every message, order or not, after it is stored.
		EventBus.getDefault().post(
				new MemberMessageHolder(dto));
	}

	/**
	 * 清除已经结束的订单
	 */
	public void removeFinishedOrders(List<OrdersDTO> data){
		if(CollectionUtils.isEmpty(data)){
			return;
		}
		for(int i=0;i<data.size();i++){
			// Orders with a state above 104 count as finished; each removal sends its own stop
			// broadcast.
			if(data.get(i).getState() > 104){
				removeOrder(data.get(i).getId());
			}
		}
	}

	/**
	 * 根据订单id，清除订单的消息列表
	 *
	 * @param orderId
	 *            订单ID
	 */
	public boolean removeOrder(int orderId) {
		boolean delResult =  store.deleteMessage(getUserId(), orderId);
		sendStopBroadcast();
		return delResult;
	}

	/**
	 * 清空全部消息列表
	 */
	public void clearAllMessages() {
		// Keys by getMemberId while the other methods use getMemberIdString; the null holder tells
		// subscribers that the list was emptied.
		store.clearAll(UserPrefs.getInstance()
				.getMemberId());
		EventBus.getDefault()
				.post(new MemberMessageHolder(null));
	}

	public void removeMessage(int msgId) {
		store.removeMessage(msgId);
	}

	/**
	 * 同步未处理的消息,完整;
	 */
	public void syncUnreadMessages(List<UnteadMsgCountResult.OrderST> orderSt) {
		List<MemberMessageDTO> localMessages = store
				.getMessages(getUserId());
		// Null inputs become empty lists, so the loops do nothing but the server call and the stop
		// broadcast below still run, the server call with an empty id string.
		if (localMessages == null) {
			localMessages = new ArrayList<MemberMessageDTO>();
		}
		if (orderSt == null) {
			orderSt = new ArrayList<UnteadMsgCountResult.OrderST>();
		}
		String messageIds ="";
		// 循环订单状态
		for (int i = 0; i < orderSt.size(); i++) {
			UnteadMsgCountResult.OrderST st = orderSt.get(i);
			// 寻找对应的本地消息
			for (int j = 0; j < localMessages.size(); j++) {
				MemberMessageDTO localMessage = localMessages.get(j);
				// Every server order is compared with every local message, so the cost grows with
				// both list sizes.
				if (localMessage.getOrderId() == st.getId()) {
					if (OrderStateUtils.isWaitingState(localMessage
							.getOrderState())) {
						// 如果服务器状态不是待接单，则移除掉本地提示.
						if (!OrderStateUtils.isWaitingState(st.getState())) {
							// A local waiting prompt is removed once the server no longer reports
							// the order as waiting.
							store.removeOrderMessage(
									getUserId(),
									localMessage
											.getOrderId());
						}
					} else if (OrderStateUtils
							.isRejectedState(localMessage
									.getOrderState())) {
						// 如果服务器状态是未拒掉的，则改变消息状态
						if (!OrderStateUtils.isRejectedState(st
								.getState())) {
							// 改变消息状态
							localMessage.setOrderState(st
									.getState());
							// A local rejected message takes the server's state once the server no
							// longer reports a rejection.
							store.update(localMessage);
						}
					}
				}
			}
			// 有消息
			if (st.getMerchantMessage() != null) {
				// 以服务器同步过来的消息，全部变成已读
				MemberMessageDTO message = st
						.getFullMessageDTO(UserPrefs
								.getInstance().getMemberId());
				// Ids build up as, for example, "12,15,"; the trailing comma is cut after the
				// loop.
				messageIds += message.getMessageId()+",";
				// 根据服务器的状态，改变消息状态
				if (OrderStateUtils
						.isWaitingState(st.getState())
						|| !OrderStateUtils
								.isWaitingState(message
										.getOrderState())) {
					// Stored when the server still reports waiting or the message itself is not
					// waiting, so a waiting message for an order the server has moved on is
					// dropped.
					message.setOrderState(st.getState());
					store.insert(message);
				}
			}
		}
		// Turns "12,15," into "12,15"; an empty string is left as is.
		if(!TextUtils.isEmpty(messageIds) && messageIds.lastIndexOf(",") == messageIds.length()-1){
			messageIds = messageIds.substring(0,messageIds.length()-1);
		}
		MerchantRequests.updatePhotoState(null,this.context, messageIds, "1");
		sendStopBroadcast();
	}

	public long getUnreadCount() {
		return store.countUnread(getUserId());
	}

	/**
	 * 如果存在 普通消息停止提示音
	 */
	public void stopIfNormalExists() {
		if (store
				.countNormalMessages(getUserId()) > 0) {
			sendStopBroadcast();
		}
	}

	/**
	 * 获取未处理的订单数
	 */
	public int getOrderUnreadCount() {
		// The stored count is narrowed to int.
		return (int) store
				.countOrderMessages(getUserId());
	}

	protected String getUserId() {
		return UserPrefs.getInstance()
				.getMemberIdString();
	}

	/**
	 * 清空订单消息
	 */
	public void clearOrderMessages() {
		store.clearOrderMessages(getUserId());
	}

}
