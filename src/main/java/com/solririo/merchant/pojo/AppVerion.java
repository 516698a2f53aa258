/*
 * Carries app version details: the version string and numeric code, the lowest allowed version, a
 * description and a download path. Every accessor stores or returns its value unchanged.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

/**
 * version updateDesc(更新描述) path(app下载路径)
 */
public class AppVerion implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An int like versionCode, so it reads 0 when never set.
	 */
	private int lowestVersion;// 最低版本号
	private String path;
	private String updateDesc;
	private String version;
	private int versionCode;

	public int getLowestVersion() {
		return lowestVersion;
	}

	public String getPath() {
		return path;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public String getVersion() {
		return version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setLowestVersion(int lowestVersion) {
		this.lowestVersion = lowestVersion;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
