/*
 * Describes one goods line within an order: the goods and spec ids, name, unit, count, prices,
 * discount, score and comments. Apart from trimming in the string setters, the only logic is that
 * the spec id reads back as -1 when unset, so callers never get null from it. Prices use both
 * BigDecimal and float fields.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderGoods implements Serializable {
   
    private static final long serialVersionUID = 1L;

    /** ID */
    private Integer id;
    /** 订单ID */
    private Integer orderId;
    /** 商品ID */
    private Integer goodsId;
    /** 规格ID*/
    private Integer normsId;
    /** 商品单价 */
    private BigDecimal actualPrice;
    /** 商品名称 */
    private String goodsName;
    /** 商品数量 */
    private Integer goodsCount;
    /** 商品原价*/
    private float originalPrice;
    /** 折扣部分金额*/
    private float discountAmount;
    /** 单位 */
    private String goodsUnit;
    /** 积分 */
    private Integer score;
    /** 推荐指数 */
    private String comments;

    public BigDecimal getActualPrice() {
		return actualPrice;
	}


	public String getComments() {
		return comments;
	}


	public float getDiscountAmount() {
		return discountAmount;
	}


	public Integer getGoodsCount() {
		return goodsCount;
	}


	public Integer getGoodsId() {
		return goodsId;
	}


	public String getGoodsName() {
		return goodsName;
	}


	public String getGoodsUnit() {
		return goodsUnit;
	}


	public Integer getId() {
		return id;
	}

    /**
     * Returns -1 in place of null, so a line saved without a spec id reads -1. The field itself
     * stays null, so setNormsId(null) followed by this getter still yields -1.
     */
    public Integer getNormsId() {
    	return normsId == null ? -1 : normsId;
	}

	public Integer getOrderId() {
		return orderId;
	}


	public float getOriginalPrice() {
		return originalPrice;
	}


	public Integer getScore() {
		return score;
	}


	public void setActualPrice(BigDecimal actualPrice) {
		this.actualPrice = actualPrice;
	}


	public void setComments(String comments) {
		// Comments, goodsName and goodsUnit are all trimmed on set: null stays null, and "  kg "
		// becomes "kg".
		this.comments = comments == null ? null : comments.trim();
	}


	public void setDiscountAmount(float discountAmount) {
		this.discountAmount = discountAmount;
	}


	public void setGoodsCount(Integer goodsCount) {
		// goodsCount is a boxed Integer with no default, so it can be null. Unboxing it straight
		// into an int arithmetic expression then throws NullPointerException.
		this.goodsCount = goodsCount;
	}


	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}


	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName == null ? null : goodsName.trim();
	}


	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit == null ? null : goodsUnit.trim();
	}


	public void setId(Integer id) {
		this.id = id;
	}


	public void setNormsId(Integer normsId) {
		this.normsId = normsId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}


	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}


	public void setScore(Integer score) {
		this.score = score;
	}
}
