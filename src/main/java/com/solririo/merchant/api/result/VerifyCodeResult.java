/*
 * Response whose public data field holds a single string value.
 */
package com.solririo.merchant.api.result;

public class VerifyCodeResult extends BaseResult{
	public String data;
}
