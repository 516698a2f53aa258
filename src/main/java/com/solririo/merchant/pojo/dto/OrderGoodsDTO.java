/*
 * Extends OrderGoods with a normsName text, held only here and null until its setter is called.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.OrderGoods;

import java.io.Serializable;

public class OrderGoodsDTO extends OrderGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	private String normsName;

	public String getNormsName() {
		return normsName;
	}

	public void setNormsName(String normsName) {
		this.normsName = normsName;
	}

	
}
