/*
 * Holds one Orders record in a public data field.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.Orders;

public class OrderResult extends BaseResult {
	public Orders data;//	Order   
}
