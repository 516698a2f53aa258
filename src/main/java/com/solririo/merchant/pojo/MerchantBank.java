/*
 * Describes a bank account linked to a merchant and a user: bank id, logo and name, holder name,
 * account number, branch, a reason text, a create time, a receive time, a state and a type.
 * Getters and setters only read and write fields, with trimming applied to some strings. It does
 * not implement Serializable, so Java serialization of an object graph that contains one throws
 * NotSerializableException.
 */
package com.solririo.merchant.pojo;

import java.util.Date;

public class MerchantBank {
    private Integer id;

    private Integer bankId;

    private Integer merchantId;

    private String bankLogo;

    private String bankName;

    private String userName;

    private String bankNumber;

    private String branchName;

    private Integer userId;

    private String reason;

    private Date createTime;

    /**
     * An Integer rather than a Date like createTime, so its unit is set by the code that writes
     * it.
     */
    private Integer receiveTime;

    private Integer state;

    private Integer type;

    public Integer getBankId() {
        return bankId;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getBranchName() {
        return branchName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getReason() {
        return reason;
    }

    public Integer getReceiveTime() {
        return receiveTime;
    }

    public Integer getState() {
        return state;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    /**
     * Logo and bank name are stored exactly as given, without the trimming applied to the account
     * number, branch, reason and holder name.
     */
    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Trims only leading and trailing whitespace, so " 0012 " is stored as "0012" while inner
     * spaces stay; null stays null.
     */
    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber == null ? null : bankNumber.trim();
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName == null ? null : branchName.trim();
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setReason(String reason) {
        this.reason = reason == null ? null : reason.trim();
    }

    public void setReceiveTime(Integer receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? null : userName.trim();
    }
}
