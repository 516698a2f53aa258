/*
 * Groups a merchant id, promotion title and promotion type as public string fields with no
 * accessors.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class Promotion implements Serializable{
	private static final long serialVersionUID = 1L;
	public String merid;
	public String promotiontitle;
	public String promotiontype;

}
