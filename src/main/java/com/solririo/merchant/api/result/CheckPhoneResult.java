/*
 * Holds the mobile check result as a public int, which is 0 when unset.
 */
package com.solririo.merchant.api.result;

public class CheckPhoneResult extends BaseResult {
    public int mobile;

}
