/*
 * Holds one credential record for a shop: a type code, a code and name text, an image path, an
 * address, a valid time and an end time, a status string, a failure reason and notes. String
 * setters trim their input and keep null as null, while Date and Integer setters store what they
 * receive. It declares no serialVersionUID, so the runtime derives one from the class structure,
 * and changing the fields changes that id.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 商户资质&证件信息
 */
public class MerchantAptitude implements Serializable {
	private Integer id;

    //证件类型，1商户营业执照、2联系人身份证、3餐饮服务许可证

    private Integer type;

    //如果是身份证则为真实姓名，否则为证件编号

    private String code;

    //商户名称，身份证则不填

    private String name;

    /**
     * Ties the record to a shop only by id; no shop object is held here.
     */
    private Integer shopId;

    private String imgPath;

    //所属地址

    private String address;

    //有效期

    private Date validTime;

    //证件状态，0未上，1待审核，2审核通过，3审核未通过

    private String sate;

    // 发布时间
    private Date createTime;

    //备注信息

    private String memo;

    //失败原因

    private String failReason;

    /**
     * Separate from validTime; both are plain Dates and nothing here relates one to the other.
     */
    private Date endTime;

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getFailReason() {
        return failReason;
    }

    public Integer getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getSate() {
        return sate;
    }

    public Integer getShopId() {
        return shopId;
    }

    public Integer getType() {
        return type;
    }

    public Date getValidTime() {
        return validTime;
    }

    public void setAddress(String address) {
        this.address = address == null ? null : address.trim();
    }

    public void setCode(String code) {
        this.code = code == null ? null : code.trim();
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Stores the Date reference as given, null included; the caller's Date object is shared rather
     * than copied, so later changes to it show up here.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime == null ? null : endTime;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason == null ? null : failReason.trim();
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath == null ? null : imgPath.trim();
    }

    public void setMemo(String memo) {
        this.memo = memo == null ? null : memo.trim();
    }

    public void setName(String name) {
        this.name = name == null ? null : name.trim();
    }

    /**
     * The status is kept as a String even though the listed states are numbers, so comparisons
     * must use string values such as "2", not the int 2.
     */
    public void setSate(String sate) {
        this.sate = sate == null ? null : sate.trim();
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }
}
