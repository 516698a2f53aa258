/*
 * Records one review tied to a shop, a member and an order, as a serializable bean. It holds the
 * member's text, the shop's reply text, four Integer scores, and the creation and reply times.
 * Both text setters trim their input and pass null through; every other field is stored as given
 * and stays null until set.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

public class MemberComments
implements Serializable
{
    private Integer id;
    private Integer shopId;
    private Integer memberId;
    private Integer orderId;
    private String shopContent;
    private String memberContent;
    /**
     * total, environment, taste and service are independent fields; nothing here derives total
     * from the other three or bounds their range.
     */
    private Integer total;
    private Integer environment;
    private Integer taste;
    private Integer service;
    private Date createTime;
    private Date replyTime;
    /**
     * Fixed at 1, so serialized instances match this class as long as the value stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    public Date getCreateTime()
    {
        return this.createTime;
    }

    public Integer getEnvironment()
    {
        return this.environment;
    }

    public Integer getId()
    {
        return this.id;
    }

    public String getMemberContent()
    {
        return this.memberContent;
    }

    public Integer getMemberId()
    {
        return this.memberId;
    }

    public Integer getOrderId()
    {
        return this.orderId;
    }

    public Date getReplyTime()
    {
        return this.replyTime;
    }

    public Integer getService()
    {
        return this.service;
    }

    public String getShopContent()
    {
        return this.shopContent;
    }

    public Integer getShopId()
    {
        return this.shopId;
    }

    public Integer getTaste()
    {
        return this.taste;
    }

    public Integer getTotal()
    {
        return this.total;
    }

    public void setCreateTime(Date createTime)
    {
        this.createTime = createTime;
    }

    public void setEnvironment(Integer environment)
    {
        this.environment = environment;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setMemberContent(String memberContent)
    {
        this.memberContent = memberContent == null ? null : memberContent.trim();
    }

    public void setMemberId(Integer memberId)
    {
        this.memberId = memberId;
    }

    public void setOrderId(Integer orderId)
    {
        this.orderId = orderId;
    }

    public void setReplyTime(Date replyTime)
    {
        this.replyTime = replyTime;
    }

    public void setService(Integer service)
    {
        this.service = service;
    }

    /**
     * Trims the reply text, so "  Thanks  " is stored as "Thanks"; null stays null.
     */
    public void setShopContent(String shopContent)
    {
        this.shopContent = shopContent == null ? null : shopContent.trim();
    }

    public void setShopId(Integer shopId)
    {
        this.shopId = shopId;
    }

    public void setTaste(Integer taste)
    {
        this.taste = taste;
    }

    public void setTotal(Integer total)
    {
        this.total = total;
    }
}
