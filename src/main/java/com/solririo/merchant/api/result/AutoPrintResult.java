/*
 * Carries one Print in a public data field with no accessors.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.Print;

public class AutoPrintResult extends BaseResult {
    public Print data;
}
