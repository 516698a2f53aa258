/*
 * Pairs an album name with its list of AttachmentBean entries; the list is stored and returned by
 * reference without copying, and toString prints both fields, showing null for any that is unset.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class MerchantPhotoBean implements Serializable {
    private String albumName;

    private List<AttachmentBean> attachment;

    public String getAlbumName() {
        return albumName;
    }

    public List<AttachmentBean> getAttachment() {
        return attachment;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAttachment(List<AttachmentBean> attachment) {
        this.attachment = attachment;
    }

	@Override
	public String toString() {
		return "MerchantPhotoBean [albumName=" + albumName + ", attachment=" + attachment + "]";
	}
}
