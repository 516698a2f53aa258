/*
 * Generic callback that receives a result value together with an int status.
 */
package com.solririo.merchant.callback;

public interface ResultCallback<T> {

	void accept(T value, int status);

}
