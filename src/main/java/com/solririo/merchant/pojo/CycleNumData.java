/*
 * Mutable holder that pairs a double fullDiscount and an int isReservation flag with a list of
 * StayTimesBean entries; the primitive fields default to 0, while the list stays null until
 * setStayTimes is called.
 */
package com.solririo.merchant.pojo;

import java.util.List;

public class CycleNumData {

    private double fullDiscount;
    private int isReservation;
    private List<StayTimesBean> stayTimes;

    public double getFullDiscount() {
        return fullDiscount;
    }

    public int getIsReservation() {
        return isReservation;
    }

    public List<StayTimesBean> getStayTimes() {
        return stayTimes;
    }

    public void setFullDiscount(double fullDiscount) {
        this.fullDiscount = fullDiscount;
    }

    public void setIsReservation(int isReservation) {
        this.isReservation = isReservation;
    }

    public void setStayTimes(List<StayTimesBean> stayTimes) {
        this.stayTimes = stayTimes;
    }

}
