/*
 * Single-method callback that hands over one boxed Integer value.
 */
package com.solririo.merchant.callback;

public interface IntegerCallback {

	void accept(Integer object);
}
