/*
 * Shop comment that extends the base member comment with the commenting member and the related
 * order, both set and read through plain accessors.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.Member;
import com.solririo.merchant.pojo.MemberComments;

import java.io.Serializable;

public class ShopCommentsDTO extends MemberComments implements Serializable {

	private static final long serialVersionUID = 1L;
	private Member member;
	private OrdersDTO ordersDTO;

	public Member getMember() {
		return member;
	}

	public OrdersDTO getOrdersDTO() {
		return ordersDTO;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public void setOrdersDTO(OrdersDTO ordersDTO) {
		this.ordersDTO = ordersDTO;
	}
	
	
}
