/*
 * Holds a merchant's brand logo and name, merchant name, description, join time and a display
 * flag. Every String setter trims its argument and passes null through, so stored text never has
 * leading or trailing whitespace.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 商户信息表
 */
public class Merchant implements Serializable {
	private static final long serialVersionUID = 1L;

	//商户ID
    private Integer id;

    //品牌LOGO
    private String brandLogo;

    //品牌名称
    private String brandName;

    //商户名称
    private String merchantName;

    //商户介绍
    private String memo;

    //商户入驻时间
    private Date joinTime;

    //是否展示品牌，0否，1是
    private Integer isShow;

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public Date getJoinTime() {
        return joinTime;
    }

    public String getMemo() {
        return memo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo == null ? null : brandLogo.trim();
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName == null ? null : brandName.trim();
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Stores any Integer given, null or values outside those in the field comment included;
     * nothing here checks it.
     */
    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public void setJoinTime(Date joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * "  abc " becomes "abc"; input made only of spaces is stored as an empty string, not null.
     */
    public void setMemo(String memo) {
        this.memo = memo == null ? null : memo.trim();
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName == null ? null : merchantName.trim();
    }
}
