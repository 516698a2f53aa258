/*
 * Event payload carrying a MemberMessageDTO; the no-argument constructor leaves it null, and with
 * no setter getMemberMessage then returns null.
 */
package com.solririo.merchant.event;

import com.solririo.merchant.pojo.dto.MemberMessageDTO;

public class MemberMessageHolder {
	private MemberMessageDTO memberMessage;

	public MemberMessageHolder() {
		super();
	}

	public MemberMessageHolder(MemberMessageDTO memberMessage) {
		super();
		this.memberMessage = memberMessage;
	}

	public MemberMessageDTO getMemberMessage() {
		return memberMessage;
	}

}
