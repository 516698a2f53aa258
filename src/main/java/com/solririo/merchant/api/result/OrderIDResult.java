/*
 * Returns a new order's id and actual price through the inner OrderId class.
 */
package com.solririo.merchant.api.result;

public class OrderIDResult extends BaseResult {
	private OrderId data;


	public OrderId getData() {
		return data;
	}


	public void setData(OrderId data) {
		this.data = data;
	}





	/**
	 * A non-static inner class, so each instance needs an enclosing OrderIDResult.
	 */
	public class OrderId{
		/**
		 * Held as a float, so decimal prices are binary approximations and do not round exactly.
		 */
		private float actualPrice;
		private int id;

		public float getActualPrice() {
			return actualPrice;
		}
		public int getId() {
			return id;
		}
		public void setActualPrice(float actualPrice) {
			this.actualPrice = actualPrice;
		}
		public void setId(int id) {
			this.id = id;
		}
	}
}
