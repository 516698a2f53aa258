/*
 * Holds a shop's listing data as public fields with no accessors: ids, name, address, images,
 * score, minimum amount, labels, promotions and location text. listShop is a list of Shop inside
 * Shop, so one instance can carry nested shops.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Shop> listShop;
	public String ordernum;
	public String id;
	public String merchantname;
	public String type;
	public String imgurl;
	public String merchantaddress;
	public String score;
	public float lowmoney;

	public String dsc;
	public String url;
	public String[] label;
	public String mindiscount;
	public String merlogo;
	public String baiduip;
	public List<Promotion> promotionList;
	public String title;
	public String sign1;
	public String sign2;
	public String sign3;
	public int headId;
	public int juli;
	public String district;
	public String cityname;

}
