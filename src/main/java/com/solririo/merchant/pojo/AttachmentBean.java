/*
 * Pairs an attachment's album name, local and remote paths, file name, id and sort order with an
 * in-memory Bitmap. Unlike the other beans here, its setters store strings without trimming. id
 * and sort are primitive ints, so they default to 0 rather than null.
 */
package com.solririo.merchant.pojo;

import android.graphics.Bitmap;

import java.io.Serializable;

public class AttachmentBean implements Serializable{

	private String albumName;
	private String fileLocalPath;
	private String fileName;
	private String fileRemotePath;
	private int sort;
	private int id;
	/**
	 * transient, so Java serialization skips it: after deserializing, the bitmap is null and must
	 * be set again.
	 */
	private transient Bitmap bitmap;
	public String getAlbumName() {
		return albumName;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getFileLocalPath() {
		return fileLocalPath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileRemotePath() {
		return fileRemotePath;
	}

	public int getId() {
		return id;
	}

	public int getSort() {
		return sort;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setFileLocalPath(String fileLocalPath) {
		this.fileLocalPath = fileLocalPath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileRemotePath(String fileRemotePath) {
		this.fileRemotePath = fileRemotePath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * The bitmap is appended through its own toString, so the output shows the Bitmap object's
	 * description rather than pixel data, or "null" when no bitmap is set.
	 */
	@Override
	public String toString() {
		return "AttachmentBean [albumName=" + albumName + ", fileLocalPath="
				+ fileLocalPath + ", fileName=" + fileName
				+ ", fileRemotePath=" + fileRemotePath + ", sort=" + sort
				+ ", id=" + id + ", bitmap=" + bitmap + "]";
	}
}
