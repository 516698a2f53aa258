/*
 * Holds the metadata for one uploaded file: name and extension, local and remote paths, folder,
 * size, type, width and height, id and sort order. Every other member is a plain accessor;
 * toString is the only method with logic.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class UpdateAliResponseBean implements Serializable {
	private String fileExtName;
	private int fileHeight;
	private String fileLocalPath;
	private String fileName;
	private String fileRemotePath;
	/**
	 * Held as an int, so no size above 2147483647 can be stored.
	 */
	private int fileSize;
	private int fileType;
	private int fileWidth;
	private String folderPath;
	private int id;
	private int sort;

	public String getFileExtName() {
		return fileExtName;
	}

	public int getFileHeight() {
		return fileHeight;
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

	public int getFileSize() {
		return fileSize;
	}

	public int getFileType() {
		return fileType;
	}

	public int getFileWidth() {
		return fileWidth;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public int getId() {
		return id;
	}

	public int getSort() {
		return sort;
	}

	public void setFileExtName(String fileExtName) {
		this.fileExtName = fileExtName;
	}

	public void setFileHeight(int fileHeight) {
		this.fileHeight = fileHeight;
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

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setFileWidth(int fileWidth) {
		this.fileWidth = fileWidth;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public String toString() {
		// Lists all eleven fields in declaration order as name=value pairs inside brackets, such
		// as "UpdateAliResponseBean [fileExtName=jpg, fileHeight=0, ...]". Null strings print as
		// null and unset ints as 0.
		return "UpdateAliResponseBean [fileExtName=" + fileExtName + ", fileHeight=" + fileHeight + ", fileLocalPath=" + fileLocalPath + ", fileName=" + fileName + ", fileRemotePath=" + fileRemotePath
				+ ", fileSize=" + fileSize + ", fileType=" + fileType + ", fileWidth=" + fileWidth + ", folderPath=" + folderPath + ", id=" + id + ", sort=" + sort + "]";
	}

}
