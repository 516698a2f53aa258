/*
 * Holds a public list of FoodType entries and fixes the serialization version id.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.FoodType;

import java.util.List;

public class FoodTypeListResult extends BaseResult{
    private static final long serialVersionUID = 1L;

    public List<FoodType> data;

}
