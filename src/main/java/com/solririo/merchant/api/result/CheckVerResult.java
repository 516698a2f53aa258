/*
 * Carries one AppVerion record in the public data field with no accessors.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.AppVerion;

public class CheckVerResult extends BaseResult {
    public AppVerion data;
}
