/*
 * Holds one page of TOOrder items, shaped like ActivityResult: data carries the counts pages and
 * total beside the result list, and stays null until set.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.TOOrder;

import java.util.List;

/** One page of take-out orders. */
public class TOOrderListResult extends BaseResult {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private int pages;
		private int total;
		private List<TOOrder> result;

		public int getPages() {
			return pages;
		}

		public void setPages(int pages) {
			this.pages = pages;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<TOOrder> getResult() {
			return result;
		}

		public void setResult(List<TOOrder> result) {
			this.result = result;
		}
	}
}
