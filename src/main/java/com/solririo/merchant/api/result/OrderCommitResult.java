/*
 * Returns the committed order plus a per-food stock list of FoodStore entries, all as public
 * fields.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.Orders;

import java.util.List;

/**
 * 提交订单
 */
public class OrderCommitResult extends BaseResult{

    public Orders order;//	Order   
    public List<FoodStore> data;

    public static class FoodStore{
        public int id;//":383, //foodId
        public int storeNumber;//1, //mystoreNumber
        public int noHaveNumber;//1,//noHaveNumber
        /**
         * A new instance starts at -1 here, while the other ints start at 0.
         */
        public int normsId = -1;
    }

}
