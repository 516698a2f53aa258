/*
 * Holds one account transaction: time, id, member, order, amount and transaction type, with
 * toString listing all six fields. It is a Serializable value holder with no checks, so ids and
 * money are whatever the setters or a deserializer supplied.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class StatementInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * createTime : 0
     * id : 0
     * memberId : 0
     * money : 0
     * orderId : 0
     * transType : 0
     */

    private long createTime;
    private int id;
    private int memberId;
    /**
     * Stored as a double, so fractional amounts are approximations; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double money;
    private int orderId;
    /**
     * An int code; no method here interprets it.
     */
    private int transType;

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getMemberId() {
        return memberId;
    }

    public double getMoney() {
        return money;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getTransType() {
        return transType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    @Override
    public String toString() {
        // Example output: StatementInfo [createTime=0, id=1, memberId=2, money=9.9, orderId=3,
        // transType=1].
        return "StatementInfo [createTime=" + createTime + ", id=" + id
                + ", memberId=" + memberId + ", money=" + money + ", orderId="
                + orderId + ", transType=" + transType + "]";
    }

}
