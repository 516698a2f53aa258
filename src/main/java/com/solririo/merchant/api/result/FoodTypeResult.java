/*
 * Holds one FoodType in a public data field.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.FoodType;

public class FoodTypeResult extends BaseResult {
    public FoodType data;
}
