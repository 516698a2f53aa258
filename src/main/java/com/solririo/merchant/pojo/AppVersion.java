/*
 * Public-field version record with no methods; iscompulsion and number read 0 when never set.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class AppVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	public String createtime;// 创建时间
	public String describe;// 描述
	public int id;// 主键
	public int iscompulsion;// 是否强制升级(1是)
	public String name;// 文件名称
	public int number;
	public String path;// 内容路径
	public float size;// 大小(M)
}
