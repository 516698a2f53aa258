/*
 * Wraps a result that splits merchant shops into two lists: those in the current region and all
 * others. It extends BaseResult, reading and writing that class's status field through getStatus
 * and setStatus, and nests DataBean as the payload.
 */
package com.solririo.merchant.pojo;

import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.pojo.dto.MerchantShopDTO;

import java.io.Serializable;
import java.util.List;

public class CollectListResultInfo extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private DataBean data;
	public DataBean getData() {
		return this.data;
	}
	/**
	 * status is inherited from BaseResult and accessed directly, so it must stay visible to this
	 * subclass.
	 */
	public int getStatus() {
		return status;
	}
	public void setData(DataBean data) {
		this.data = data;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Static, so it can be created without a CollectListResultInfo instance. It is Serializable on
	 * its own so the payload can be serialized apart from the wrapper. Either list may be null
	 * when unset.
	 */
	public static class DataBean implements Serializable{
		private static final long serialVersionUID = 1L;
		private List<MerchantShopDTO> currentRegionMerchantShop;
		private List<MerchantShopDTO> otherMerchantShop;

		public List<MerchantShopDTO> getCurrentRegionMerchantShop() {
			return this.currentRegionMerchantShop;
		}

		public List<MerchantShopDTO> getOtherMerchantShop() {
			return this.otherMerchantShop;
		}

		public void setCurrentRegionMerchantShop(
				List<MerchantShopDTO> currentRegionMerchantShop) {
			this.currentRegionMerchantShop = currentRegionMerchantShop;
		}

		public void setOtherMerchantShop(List<MerchantShopDTO> otherMerchantShop) {
			this.otherMerchantShop = otherMerchantShop;
		}

	}
}
