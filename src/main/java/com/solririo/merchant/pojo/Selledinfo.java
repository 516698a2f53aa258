/*
 * Holds sales summary figures for today, yesterday and the current month. Each period has an order
 * count as an int and a sold amount as a double. Yesterday and the current month also carry an int
 * flag beside each figure, while today's figures have none. The class only stores values, and
 * nothing here computes or checks the flags.
 */
package com.solririo.merchant.pojo;

public class Selledinfo {
    private int curMonthOrderCount;

    /**
     * Each Flag field pairs with the figure declared just before it, so curMonthOrderCountFlag
     * goes with curMonthOrderCount. Its values are not constrained here.
     */
    private int curMonthOrderCountFlag;

    /**
     * Sold amounts are doubles, while order counts and flags are ints.
     */
    private double curMonthSelledAmount;

    private int curMonthSelledAmountFlag;

    /**
     * Today's count and amount have no matching flag fields.
     */
    private int todayOrderCount;

    private double todaySelledAmount;

    private int yesterdayOrderCount;

    private int yesterdayOrderCountFlag;

    private double yesterdaySelledAmount;

    private int yesterdaySelledAmountFlag;
    public int getCurMonthOrderCount() {
		return curMonthOrderCount;
	}


	public int getCurMonthOrderCountFlag() {
		return curMonthOrderCountFlag;
	}

	public double getCurMonthSelledAmount() {
		return curMonthSelledAmount;
	}

	public int getCurMonthSelledAmountFlag() {
		return curMonthSelledAmountFlag;
	}


	public int getTodayOrderCount() {
		return todayOrderCount;
	}

	public double getTodaySelledAmount() {
		return todaySelledAmount;
	}

	public int getYesterdayOrderCount() {
		return yesterdayOrderCount;
	}

	public int getYesterdayOrderCountFlag() {
		return yesterdayOrderCountFlag;
	}

	public double getYesterdaySelledAmount() {
		return yesterdaySelledAmount;
	}

	public int getYesterdaySelledAmountFlag() {
		return yesterdaySelledAmountFlag;
	}

	public void setCurMonthOrderCount(int curMonthOrderCount) {
		this.curMonthOrderCount = curMonthOrderCount;
	}

	public void setCurMonthOrderCountFlag(int curMonthOrderCountFlag) {
		this.curMonthOrderCountFlag = curMonthOrderCountFlag;
	}

	public void setCurMonthSelledAmount(double curMonthSelledAmount) {
		this.curMonthSelledAmount = curMonthSelledAmount;
	}

	public void setCurMonthSelledAmountFlag(int curMonthSelledAmountFlag) {
		this.curMonthSelledAmountFlag = curMonthSelledAmountFlag;
	}

	public void setTodayOrderCount(int todayOrderCount) {
		this.todayOrderCount = todayOrderCount;
	}

	public void setTodaySelledAmount(double todaySelledAmount) {
		this.todaySelledAmount = todaySelledAmount;
	}

	public void setYesterdayOrderCount(int yesterdayOrderCount) {
		this.yesterdayOrderCount = yesterdayOrderCount;
	}

	public void setYesterdayOrderCountFlag(int yesterdayOrderCountFlag) {
		this.yesterdayOrderCountFlag = yesterdayOrderCountFlag;
	}

	public void setYesterdaySelledAmount(double yesterdaySelledAmount) {
		this.yesterdaySelledAmount = yesterdaySelledAmount;
	}

	public void setYesterdaySelledAmountFlag(int yesterdaySelledAmountFlag) {
		this.yesterdaySelledAmountFlag = yesterdaySelledAmountFlag;
	}

	@Override
	public String toString() {
		// Prints all ten fields in an order unlike their declaration, starting with
		// yesterdaySelledAmountFlag, so match values by label rather than position.
		return "Selledinfo [yesterdaySelledAmountFlag=" + yesterdaySelledAmountFlag + ", curMonthSelledAmountFlag=" + curMonthSelledAmountFlag
				+ ", yesterdayOrderCountFlag=" + yesterdayOrderCountFlag + ", yesterdayOrderCount=" + yesterdayOrderCount + ", todayOrderCount="
				+ todayOrderCount + ", curMonthSelledAmount=" + curMonthSelledAmount + ", todaySelledAmount=" + todaySelledAmount
				+ ", curMonthOrderCountFlag=" + curMonthOrderCountFlag + ", yesterdaySelledAmount=" + yesterdaySelledAmount + ", curMonthOrderCount="
				+ curMonthOrderCount + "]";
	}
}
