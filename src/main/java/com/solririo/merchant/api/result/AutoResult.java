/*
 * Carries one boolean result in data. It is false until set.
 */
package com.solririo.merchant.api.result;

public class AutoResult extends BaseResult {
    public boolean data;//"data": true,
}
