/*
 * Links a member to a message with a state code, and maps each field to a table column through
 * ORMLite's DatabaseField annotation. The columnName values must match the table's column names.
 */
package com.solririo.merchant.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class MemberMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Neither id nor generatedId is set on the annotation, so ORMLite treats this column as an
	 * ordinary field.
	 */
	@DatabaseField(columnName="id")
    private Integer id;

	@DatabaseField(columnName="memberId")
    private Integer memberId;

	@DatabaseField(columnName="messageId")
    private Integer messageId;

	@DatabaseField(columnName="state")
    private Integer state;

    public Integer getId() {
        return id;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public Integer getState() {
        return state;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public void setState(Integer state) {
        this.state = state;
    }

	/**
	 * Concatenation renders an unset field as the text null, e.g. "MemberMessage [id=null, ...]".
	 */
	@Override
	public String toString() {
		return "MemberMessage [id=" + id + ", memberId=" + memberId + ", messageId=" + messageId + ", state=" + state
				+ "]";
	}
    
}
