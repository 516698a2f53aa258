/*
 * Bundles sales info, a message count, a list of MemberMessageDTO messages, a Tips object and a
 * list of Advert entries for one response. messagesTotal is stored separately from the messages
 * list, and nothing here ties it to the list size. All fields stay null or 0 until set.
 */
package com.solririo.merchant.pojo;

import com.solririo.merchant.pojo.dto.MemberMessageDTO;

import java.util.List;

public class ManageHomeData
{
    private Selledinfo selledInfo;
    private int messagesTotal;
    private Tips tips;
    private List<MemberMessageDTO> messages;
    private List<Advert> advertList;

    public List<Advert> getAdvertList()
    {
        return this.advertList;
    }

    public List<MemberMessageDTO> getMessages()
    {
        return this.messages;
    }

    public int getMessagesTotal()
    {
        return this.messagesTotal;
    }

    public Selledinfo getSelledInfo()
    {
        return this.selledInfo;
    }

    public Tips getTips()
    {
        return this.tips;
    }

    public void setAdvertList(List<Advert> advertList)
    {
        this.advertList = advertList;
    }

    public void setMessages(List<MemberMessageDTO> messages)
    {
        this.messages = messages;
    }

    public void setMessagesTotal(int messagesTotal)
    {
        this.messagesTotal = messagesTotal;
    }

    public void setSelledInfo(Selledinfo selledInfo)
    {
        this.selledInfo = selledInfo;
    }

    public void setTips(Tips tips)
    {
        this.tips = tips;
    }

    /**
     * Prints selledInfo, messagesTotal, tips and messages through their own toString; advertList
     * is left out.
     */
    public String toString()
    {
        return "ManageHomeData [selledInfo=" + this.selledInfo + ", messagesTotal=" + this.messagesTotal + ", tips=" + this.tips + ", messages=" + this.messages + "]";
    }
}
