/*
 * Classifies order state codes: 101 and 102 as waiting, 109 as rejected.
 */
package com.solririo.merchant.mgr;

public class OrderStateUtils {

	public static boolean isWaitingState(int state) {
		return 101==state || 102==state;
	}

	public static boolean isRejectedState(int state) {
		return 109 ==state;
	}

}
