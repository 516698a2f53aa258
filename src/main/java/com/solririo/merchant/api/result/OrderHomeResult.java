/*
 * Holds order home figures. These are a per-payment-type list of OrderPay entries and today's
 * turnover as one OrderPay. The getters give empty defaults instead of null, so screens can read
 * the figures without null checks.
 */
package com.solririo.merchant.api.result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderHomeResult extends BaseResult{

	private OrderHome data;


	// 订单首页
	public static class OrderHome {

		// 订单 支付信息
		private List<OrderPay> orderPayTypeInfo;
		// 今日营业额
		private OrderPay todayTurnover;; 

		/**
		 * Creates an empty list and stores it when none is set. Later additions to the returned
		 * list are then kept.
		 */
		public List<OrderPay> getOrderPayTypeInfo() {
			if(orderPayTypeInfo==null) {
				orderPayTypeInfo =  new ArrayList<>();
			}
			return orderPayTypeInfo;
		}

		/**
		 * Returns a fresh zeroed OrderPay without storing it, so changes to that object are lost.
		 * With no turnover set, getActualPrice() gives 0 and getOrderCount() gives 0.
		 */
		public OrderPay getTodayTurnover() {
			return todayTurnover==null?new OrderPay():todayTurnover;
		}

		public void setOrderPayTypeInfo(List<OrderPay> orderPayTypeInfo) {
			this.orderPayTypeInfo = orderPayTypeInfo;
		}

		public void setTodayTurnover(OrderPay todayTurnover) {
			this.todayTurnover = todayTurnover;
		}

	}

	public OrderHome getData() {
		return data;
	}

	public void setData(OrderHome data) {
		this.data = data;
	}

	// 订单付款信息
	public static class OrderPay {
		/**
		 * Starting at zero means a default OrderPay reads as no sales rather than null.
		 */
		private BigDecimal actualPrice = BigDecimal.ZERO; // 实付
		private int orderCount = 0; // 笔数
		private int orderSource = 0; // 订单来源

		public BigDecimal getActualPrice() {
			return actualPrice;
		}

		public int getOrderCount() {
			return orderCount;
		}

		public int getOrderSource() {
			return orderSource;
		}

		public void setActualPrice(BigDecimal actualPrice) {
			this.actualPrice = actualPrice;
		}

		public void setOrderCount(int orderCount) {
			this.orderCount = orderCount;
		}

		public void setOrderSource(int orderSource) {
			this.orderSource = orderSource;
		}

		}
}
