/*
 * Plain record of one points entry: id, points amount, type code, source text and a long
 * createTime, with getters, setters and a debug string.
 */
package com.solririo.merchant.pojo;

public class IntegralInfo
{
    private int id;
    private int points;
    private int pointsType;
    private String pointsSource;
    private long createTime;

    public long getCreateTime()
    {
        return this.createTime;
    }

    public int getId()
    {
        return this.id;
    }

    public int getPoints()
    {
        return this.points;
    }

    public String getPointsSource()
    {
        return this.pointsSource;
    }

    public int getPointsType()
    {
        return this.pointsType;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setPoints(int points)
    {
        this.points = points;
    }

    public void setPointsSource(String pointsSource)
    {
        this.pointsSource = pointsSource;
    }

    public void setPointsType(int pointsType)
    {
        this.pointsType = pointsType;
    }

    /**
     * Prints every field, createTime first, in a bracketed "IntegralInfo [...]" form; a null
     * pointsSource prints as "null".
     */
    public String toString()
    {
        return "IntegralInfo [createTime=" + this.createTime + ", id=" + this.id + ", points=" + this.points + ", pointsSource=" + this.pointsSource + ", pointsType=" + this.pointsType + "]";
    }
}
