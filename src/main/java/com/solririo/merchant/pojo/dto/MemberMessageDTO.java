/*
 * ORMLite entity for the table_message table: one member message with title, content, jump type
 * and value, states, position and pay way. getOrderId reads jumpValue as an integer, while
 * isNewMsg and isOrderMsg test state and jumpType. ORMLite builds instances from rows through the
 * implicit no-argument constructor, so adding a constructor with parameters needs an explicit
 * no-argument one kept beside it.
 */
package com.solririo.merchant.pojo.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "table_message")
public class MemberMessageDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@DatabaseField(columnName = "title")
	private String title;
	@DatabaseField(columnName = "content")
	private String content;
	@DatabaseField(columnName = "jump_value")	// 跳转参数
	private String jumpValue;
	@DatabaseField(columnName = "create_time")// 发布时间
	private Date createTime;
	@DatabaseField(columnName = "jump_type")// 类型
	private int jumpType;
	/**
	 * generatedId has ORMLite take the id from the database when a row is created and write it
	 * back into this field.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	private int id;
	@DatabaseField(columnName = "member_id")	// 会员id
	private int memberId;	// 会员id
	/**
	 * The NotNull and Unique marks come from xUtils, while the column mapping itself is ORMLite's
	 * DatabaseField.
	 */
	@NotNull
	@Unique
	@DatabaseField(columnName = "message_id")	// 消息id
	private int messageId;	// 消息id
	@DatabaseField(columnName = "state")// 消息状态
	private int state;
	@DatabaseField(columnName = "order_state")// 订单状态
	private int orderState;
	@DatabaseField(columnName = "position")// 消息在服务器的位置
	private int position;
	@DatabaseField(columnName = "pay_way")// 支付方式
	private int payWay;

	public String getContent() {
		return content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public int getJumpType() {
		return jumpType;
	}

	public String getJumpValue() {
		return jumpValue;
	}

	public int getMemberId() {
		return memberId;
	}

	public int getMessageId() {
		return messageId;
	}
	

	/**
	 * Parses jumpValue as a decimal int: "123" gives 123, while null or "abc" throw inside, print
	 * a stack trace and leave -1.
	 */
	public int getOrderId(){
		int orderId = -1;
		try {
			orderId = Integer.parseInt(getJumpValue());
		} catch (Exception e) {
			// Catches any exception, so callers never see a parse failure; the only sign is the -1
			// result and the printed trace.
			e.printStackTrace();
		}
		return orderId;
	}

	public int getOrderState() {
		return orderState;
	}

	public int getPayWay() {
		return payWay;
	}

	public int getPosition() {
		return position;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public boolean isNewMsg(){
		// State 0 is the only value counted as new.
		return getState() == 0;
	}

	public boolean isOrderMsg(){
		// True only for jumpType 101; any other value, including 0 when unset, is not an order
		// message.
		return getJumpType() == 101;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public void setJumpValue(String jumpValue) {
		this.jumpValue = jumpValue;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "MemberMessageDTO{" +
				"title='" + title + '\'' +
				", content='" + content + '\'' +
				", jumpValue='" + jumpValue + '\'' +
				", createTime=" + createTime +
				", jumpType=" + jumpType +
				", id=" + id +
				", memberId=" + memberId +
				", messageId=" + messageId +
				", state=" + state +
				", orderState=" + orderState +
				", position=" + position +
				", payWay=" + payWay +
				'}';
	}
}
