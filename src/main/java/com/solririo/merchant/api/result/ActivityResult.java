/*
 * Holds one page of Activity items: data carries the counts pages and total beside the result
 * list. Check isOK() from BaseResult first, since data and its list stay null until set.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.Activity;

import java.util.List;

/** One page of promotion activities. */
public class ActivityResult extends BaseResult {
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
		private List<Activity> result;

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

		public List<Activity> getResult() {
			return result;
		}

		public void setResult(List<Activity> result) {
			this.result = result;
		}
	}
}
