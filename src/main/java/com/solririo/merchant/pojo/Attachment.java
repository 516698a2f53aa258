/*
 * Describes one stored file: its name, extension, local and remote paths, folder, size, pixel
 * width and height, type code and sort position. String setters trim surrounding whitespace and
 * keep null as null. Integer setters store values unchanged, so size, dimensions, type and sort
 * can all be null.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class Attachment implements Serializable {

	/**
	 * Fixed at 1, so the serialized form keeps this id when fields change unless the value is
	 * edited.
	 */
	private static final long serialVersionUID = 1L;
	private String fileExtName;
	private Integer fileHeight;
	private String fileLocalPath;
	private String fileName;
	private String fileRemotePath;
	/**
	 * An Integer, so it can hold at most 2147483647 in whatever unit callers use; no bound is
	 * checked here.
	 */
	private Integer fileSize;
	private Integer fileType;
	private Integer fileWidth;
	private String folderPath;
	private Integer id;
	private Integer sort;
	public String getFileExtName() {
		return this.fileExtName;
	}
	public Integer getFileHeight() {
		return this.fileHeight;
	}
	public String getFileLocalPath() {
		return this.fileLocalPath;
	}
	public String getFileName() {
		return this.fileName;
	}
	public String getFileRemotePath() {
		return this.fileRemotePath;
	}
	public Integer getFileSize() {
		return this.fileSize;
	}
	public Integer getFileType() {
		return this.fileType;
	}
	public Integer getFileWidth() {
		return this.fileWidth;
	}
	public String getFolderPath() {
		return this.folderPath;
	}
	public Integer getId() {
		return this.id;
	}
	public Integer getSort() {
		return this.sort;
	}
	public void setFileExtName(String fileExtName) {
		this.fileExtName = (fileExtName == null ? null : fileExtName.trim());
	}
	public void setFileHeight(Integer fileHeight) {
		this.fileHeight = fileHeight;
	}
	public void setFileLocalPath(String fileLocalPath) {
		// Paths are trimmed, so a path whose real name ends in a space cannot be stored exactly
		// through this setter.
		this.fileLocalPath = (fileLocalPath == null ? null : fileLocalPath.trim());
	}
	public void setFileName(String fileName) {
		this.fileName = (fileName == null ? null : fileName.trim());
	}
	public void setFileRemotePath(String fileRemotePath) {
		// Trimmed the same way as the local path, so both paths lose any surrounding whitespace.
		this.fileRemotePath = (fileRemotePath == null ? null : fileRemotePath.trim());
	}
	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}
	public void setFileType(Integer fileType) {
		this.fileType = fileType;
	}
	public void setFileWidth(Integer fileWidth) {
		this.fileWidth = fileWidth;
	}
	public void setFolderPath(String folderPath) {
		this.folderPath = (folderPath == null ? null : folderPath.trim());
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}

}
