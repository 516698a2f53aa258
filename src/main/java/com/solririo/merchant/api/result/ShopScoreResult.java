/*
 * Response that exposes a ShopScore directly through the public data field.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.ShopScore;

public class ShopScoreResult extends BaseResult {
    public ShopScore data;
}
