/*
 * Splits shop tags into hot and other lists, each stored and returned by reference, so callers
 * share the same List objects; toString prints otherTags before hotTags.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class MerchantLabelBean implements Serializable {
	private List<ShopTag> hotTags;
	private List<ShopTag> otherTags;

	public List<ShopTag> getHotTags() {
		return hotTags;
	}

	public List<ShopTag> getOtherTags() {
		return otherTags;
	}

	public void setHotTags(List<ShopTag> hotTags) {
		this.hotTags = hotTags;
	}

	public void setOtherTags(List<ShopTag> otherTags) {
		this.otherTags = otherTags;
	}

	@Override
	public String toString() {
		return "MerchantLabelBean [otherTags=" + otherTags + ", hotTags=" + hotTags + "]";
	}
}
