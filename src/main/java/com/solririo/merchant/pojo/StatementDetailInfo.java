/*
 * Wraps a refund summary: time, pay type, total refund money, a satenew code and a status string.
 * data holds the list of StatementDetailBean entries behind the summary. toString nests each
 * entry's own toString, so one call prints the whole summary with its details.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class StatementDetailInfo implements Serializable {
    /**
     * Serializing an instance also serializes data, so StatementDetailBean must stay Serializable
     * for that to work.
     */
    private static final long serialVersionUID = 1L;
    /**
     * createTime : 0
     * data : []
     * payType : 0
     * refundMoney : 0
     * satenew : 0
     * status : string
     */

    private long createTime;
    private int payType;
    private double refundMoney;
    private int satenew;
    private String status;
    /**
     * Null until setData is called; the getter returns this list itself, not a copy.
     */
    private List<StatementDetailBean> data;

    public long getCreateTime() {
        return createTime;
    }

    public List<StatementDetailBean> getData() {
        return data;
    }

    public int getPayType() {
        return payType;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public int getSatenew() {
        return satenew;
    }

    public String getStatus() {
        return status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(List<StatementDetailBean> data) {
        this.data = data;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setSatenew(int satenew) {
        this.satenew = satenew;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // data is printed through List.toString, which calls StatementDetailBean.toString on each
        // entry. A null list prints "null" and an empty one prints "[]".
        return "StatementDetailInfo [createTime=" + createTime + ", data="
                + data + ", payType=" + payType + ", refundMoney="
                + refundMoney + ", satenew=" + satenew + ", status=" + status
                + "]";
    }

}
