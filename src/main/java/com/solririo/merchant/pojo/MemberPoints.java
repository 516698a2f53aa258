/*
 * Records one change to a member's points: the amount, a type code, a text source and the time it
 * was created. Setters store values as given, except the source text, which is trimmed.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 会员积分明细表
 */
public class MemberPoints implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;

    private Integer memberId;

    /**
     * An Integer with no limit on sign or range here; the type code next to it is likewise stored
     * without checks.
     */
    private Integer points;

    private Integer pointsType;

    private String pointsSource;

    private Date createTime;

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public Integer getPoints() {
        return points;
    }

    public String getPointsSource() {
        return pointsSource;
    }

    public Integer getPointsType() {
        return pointsType;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    /**
     * Trims surrounding whitespace, so " order " becomes "order"; a null source stays null.
     */
    public void setPointsSource(String pointsSource) {
        this.pointsSource = pointsSource == null ? null : pointsSource.trim();
    }

    public void setPointsType(Integer pointsType) {
        this.pointsType = pointsType;
    }
}
