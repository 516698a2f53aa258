/*
 * Wraps a list of MemberMessageDTO messages in data. toString prints that list, which may be null.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.dto.MemberMessageDTO;

import java.util.List;

public class NoticeResult extends BaseResult {

	private List<MemberMessageDTO> data;

	public List<MemberMessageDTO> getData() {
		return data;
	}

	public void setData(List<MemberMessageDTO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "NoticeResult [data=" + data + "]";
	}

}
