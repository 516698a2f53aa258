/*
 * Groups a shop's roles for display. The outer bean holds a list of RoleListBean entries together
 * with isClicked and isOpen flags and an id. Each entry describes one role with its authorities,
 * discount, type, shop and zero-clear values. Both classes are plain Serializable holders, and no
 * method here computes or checks anything, so every value is exactly what a caller or a
 * deserializer put in.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class StaffPositionInfosBean implements Serializable{
    /**
     * This flag and isOpen are UI state that is only stored and returned; both default to false.
     */
    private boolean isClicked;
    private boolean isOpen;
    /**
     * Exposed only through getId; no method in this class assigns it.
     */
    private int id;

    public int getId() {
        return id;
    }

    /**
     * Null until setRoleList runs; the getter hands back the same list, not a copy.
     */
    private List<RoleListBean> roleList;

    public List<RoleListBean> getRoleList() {
        return roleList;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setRoleList(List<RoleListBean> roleList) {
        this.roleList = roleList;
    }

    /**
     * Declared as a static nested class, so it can be created and serialized without an outer
     * instance.
     */
    public static class RoleListBean  implements Serializable{
        /**
         *  authorities : 订单服务
         *  createTime : 158587365
         *  discount : 10
         *  headPic : na
         *  id : 9999999
         *  roleName : 经理
         *  roleType : 自定义
         *  shopId : 11200000
         *  zeroClear : 0
         */

        private String authorities;
        /**
         * Held as a long, so values past the int range fit.
         */
        private long createTime;
        private int discount;
        private String headPic;
        private int id;
        private String roleName;
        private String roleType;
        private int shopId;
        /**
         * Held as an int code; no method here reads its meaning.
         */
        private int zeroClear;

        public String getAuthorities() {
            return authorities;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDiscount() {
            return discount;
        }

        public String getHeadPic() {
            return headPic;
        }

        public int getId() {
            return id;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleType() {
            return roleType;
        }

        public int getShopId() {
            return shopId;
        }

        public int getZeroClear() {
            return zeroClear;
        }

        public void setAuthorities(String authorities) {
            this.authorities = authorities;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setZeroClear(int zeroClear) {
            this.zeroClear = zeroClear;
        }
    }
}
