/*
 * Holds app-wide state in static members: an enum of order-list kinds keyed by numeric code, a
 * debug switch, the database path, order status constants, the screen size and a flag that asks the
 * activity list to reload. None of these members are synchronized.
 */
package com.solririo.merchant.common;

import com.solririo.merchant.util.ImageCache;

/**
 * 刷新标志类
 */
public class RefreshFlags {
	
	/**
	 * 订单列表类型
	 */
	public enum OrderType {

		PREBOOK_NEW(17,"F预约新订单列表"),
		PREBOOK_REFUND(18,"F预约退款订单列表"),
		PREBOOK_HISTORY(19,"F预约历史订单列表"),

		TAKEOUT_NEW(33,"F外卖新订单列表"),
		TAKEOUT_REFUND(34,"F外卖退款订单列表"),
		TAKEOUT_HISTORY(35,"F外卖历史订单列表");
		
		private OrderType(int code, String label) {
			this.label = label;
			this.code = code;
		}

		private int code;

		private String label;

		public int getValue() {
			return this.code;
		}

		public String getTitle() {
			return this.label;
		}

		/**
		 * Does a linear scan over all constants and returns null when no code matches, so callers
		 * must handle null for codes such as 20.
		 */
		public static OrderType fromValue(int code) {
			for (OrderType item : values()) {
				if (item.getValue() == code) {
					return item;
				}
			}
			return null;
		}
	}
	
	//调试模式
	public static boolean debugMode = false;
	/**
	 * 数据库
	 */
	public static final String DB_NAME = ImageCache.getCacheRoot() + "sphg.db";
	/**
	 * 订单
	 */
	public static final Integer STATUS_NEW = 0;
	/**
	 * The statuses are consecutive values from 0 (new) to 3 (other).
	 */
	public static final Integer STATUS_REFUND = 1;
	public static final Integer STATUS_HISTORY = 2;
	public static final Integer STATUS_OTHER = 3;

	/**
	 * 屏幕宽高，BasicApplication.initScreenSize 写入
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * 保存活动后置为 true，活动列表据此刷新
	 */
	public static boolean needRefresh;
}
