/*
 * Wraps the BaseResult envelope around one activity's details. These are the activity itself, its
 * foods, coupons, food types, rule strings and stay times, all grouped in the inner Data object.
 * Each getter returns exactly what its setter stored, so any list may be null.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.pojo.ActivityFoods;
import com.solririo.merchant.pojo.Coupons;
import com.solririo.merchant.pojo.FoodsType;
import com.solririo.merchant.pojo.StayTimesBean;

import java.io.Serializable;
import java.util.List;

public class ActivityDetailResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so every instance is tied to an enclosing
     * ActivityDetailResult. Java-serializing a Data also serializes that enclosing object.
     */
    public class Data implements Serializable{
        private Activity activity;
        private List<ActivityFoods> activityFoods;
        private List<Coupons> coupons;

        /**
         * These foodsType accessors sit above the field they use. Java allows this, and it does
         * not change how the field is stored.
         */
        public List<FoodsType> getFoodsType() {
            return foodsType;
        }

        public void setFoodsType(List<FoodsType> foodsType) {
            this.foodsType = foodsType;
        }

        private List<FoodsType> foodsType;
        /**
         * The rules arrive as a plain list of strings with no parsing here.
         */
        private List<String> rule;
        private List<StayTimesBean> stayTimes;

        public Activity getActivity() {
            return activity;
        }

        public List<ActivityFoods> getActivityFoods() {
            return activityFoods;
        }

        public List<Coupons> getCoupons() {
            return coupons;
        }

        public List<String> getRule() {
            return rule;
        }

        public List<StayTimesBean> getStayTimes() {
            return stayTimes;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setActivityFoods(List<ActivityFoods> activityFoods) {
            this.activityFoods = activityFoods;
        }

        public void setCoupons(List<Coupons> coupons) {
            this.coupons = coupons;
        }

        public void setRule(List<String> rule) {
            this.rule = rule;
        }

        public void setStayTimes(List<StayTimesBean> stayTimes) {
            this.stayTimes = stayTimes;
        }
    }
}
