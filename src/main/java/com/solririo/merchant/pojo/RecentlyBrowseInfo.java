/*
 * Declares only serialVersionUID and carries no fields or methods.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class RecentlyBrowseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
