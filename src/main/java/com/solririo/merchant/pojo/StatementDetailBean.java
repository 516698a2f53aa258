/*
 * Holds one refund record: time, id, pay type, refund description, amount, reason and state.
 * toString prints all seven fields for logs or debugging. The class is Serializable with a fixed
 * serialVersionUID, and StatementDetailInfo keeps a list of these as its data.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class StatementDetailBean implements Serializable {

    /**
     * Fixed at 1, so serialized forms stay readable while the field layout is compatible. Added
     * fields then load with default values, while incompatible type changes make reading fail.
     */
    private static final long serialVersionUID = 1L;
    /**
     * createTime : 0
     * id : 0
     * payType : 0
     * refundDesc : 0
     * refundMoney : 0
     * refundReason : 0
     * state : 0
     */

    private long createTime;
    private int id;
    private int payType;
    private String refundDesc;
    /**
     * Stored as a double, so an amount such as 0.1 is held as a binary approximation, and summing
     * many of them can drift by small fractions.
     */
    private double refundMoney;
    private String refundReason;
    private int state;

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getPayType() {
        return payType;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public int getState() {
        return state;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // String concatenation turns a null refundDesc or refundReason into the text "null"
        // instead of throwing. Example output: StatementDetailBean [createTime=0, id=5, payType=1,
        // refundDesc=null, refundMoney=12.5, refundReason=null, state=0].
        return "StatementDetailBean [createTime=" + createTime + ", id=" + id
                + ", payType=" + payType + ", refundDesc=" + refundDesc
                + ", refundMoney=" + refundMoney + ", refundReason="
                + refundReason + ", state=" + state + "]";
    }


}
