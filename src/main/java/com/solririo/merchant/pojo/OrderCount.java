/*
 * Holds order counters and timing values for the merchant as a serializable bean, with every
 * getter and setter passing its field through untouched. The counts are primitive ints that read 0
 * when never set, while the three Date fields stay null until assigned.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Any field change
 * alters it, and older serialized forms then fail to load with InvalidClassException.
 */
public class OrderCount implements Serializable{
	private int  waituseNum;//待使用
	private int  useNum;//已使用
	private int  waitordersNum;//待下单
	private int  applyrefundNum;//申请退款
	private Date systemTime;//系统时间
	private Date setCancelTime;//设置取消订单-商家设置时间（不能取消订单，系统会终止这个订单）
	private Date urgeOrderTime;//催单时间（可催单时间）
	private int  isOrderTaking;//是否接单(1:属于接单状态；0:server执行；-1:代表done执行)
	private int  orderGoodsCount;//订单-待服务数量
	
	
	public int getApplyrefundNum() {
		return applyrefundNum;
	}
	
	public int getIsOrderTaking() {
		return isOrderTaking;
	}
	
	public int getOrderGoodsCount() {
		return orderGoodsCount;
	}
	
	/**
	 * Returns the Date object itself, not a copy.
	 */
	public Date getSetCancelTime() {
		return setCancelTime;
	}
	public Date getSystemTime() {
		return systemTime;
	}
	public Date getUrgeOrderTime() {
		return urgeOrderTime;
	}
	public int getUseNum() {
		return useNum;
	}
	public int getWaitordersNum() {
		return waitordersNum;
	}
	public int getWaituseNum() {
		return waituseNum;
	}
	public void setApplyrefundNum(int applyrefundNum) {
		this.applyrefundNum = applyrefundNum;
	}
	
	public void setIsOrderTaking(int isOrderTaking) {
		this.isOrderTaking = isOrderTaking;
	}
	
	public void setOrderGoodsCount(int orderGoodsCount) {
		this.orderGoodsCount = orderGoodsCount;
	}
	
	public void setSetCancelTime(Date setCancelTime) {
		this.setCancelTime = setCancelTime;
	}
	public void setSystemTime(Date systemTime) {
		this.systemTime = systemTime;
	}
	public void setUrgeOrderTime(Date urgeOrderTime) {
		this.urgeOrderTime = urgeOrderTime;
	}
	public void setUseNum(int useNum) {
		this.useNum = useNum;
	}
	public void setWaitordersNum(int waitordersNum) {
		this.waitordersNum = waitordersNum;
	}
	public void setWaituseNum(int waituseNum) {
		this.waituseNum = waituseNum;
	}
	

}
