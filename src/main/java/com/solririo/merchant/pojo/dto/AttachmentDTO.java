/*
 * Extends AttachmentBean with a list of AttachmentBean entries grouped under one album name.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.AttachmentBean;

import java.io.Serializable;
import java.util.List;

public class AttachmentDTO extends AttachmentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Backs the overriding album-name getter and setter below, so on this type they read and write
	 * this field, not whatever AttachmentBean keeps.
	 */
	private String albumName;
	private List<AttachmentBean> attachments;
	@Override
	public String getAlbumName() {
		return albumName;
	}
	
	public List<AttachmentBean> getAttachments() {
		return attachments;
	}

	@Override
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setAttachments(List<AttachmentBean> attachments) {
		this.attachments = attachments;
	}

}
