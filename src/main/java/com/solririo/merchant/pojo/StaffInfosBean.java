/*
 * Holds a staff list for display. The outer bean pairs a list of EmployeeListBean records with two
 * UI flags, isClicked and isOpen, which are only stored and read back here. Each employee record
 * carries identity, role and contact fields. It also has two helpers that convert the int sex code
 * to and from the text "男" (male) and "女" (female). upData overwrites an existing record in place
 * from another one, so references held elsewhere keep pointing at the same object.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class StaffInfosBean {
    
    /**
     * Neither flag has behavior attached in this class; both default to false until a setter runs.
     */
    private boolean isClicked;
    private boolean isOpen;
    /**
     * Null until setEmployeeList is called. The getter returns the list itself, not a copy, so
     * changes made through it affect this bean.
     */
    private List<EmployeeListBean> employeeList;

    public List<EmployeeListBean> getEmployeeList() {
        return employeeList;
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

    public void setEmployeeList(List<EmployeeListBean> employeeList) {
        this.employeeList = employeeList;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Implements Serializable, unlike the outer class, so single employee records can be
     * serialized on their own.
     */
    public static class EmployeeListBean implements Serializable{
        /**
         * code : 11
         * id : 11
         * idCard : 111
         * countersign : 111
         * roleName : 111
         * imgPath : 111
         * name : 111
         * sex : 1
         * mobile : 11
         * roleId : 10000029
         * position : 1
         */

        private String code;
        private int id;
        private String idCard;
        private String countersign;
        private String roleName;
        private String imgPath;
        private String name;
        /**
         * Only 1 maps to "男"; every other value, including 0, reads as "女" in getSexFormatText.
         */
        private int sex;
        private String mobile;
        private int roleId;
        private int position;

        public String getCode() {
            return code;
        }

        public String getCountersign() {
            return countersign;
        }

        public int getId() {
            return id;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public int getPosition() {
            return position;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getSex() {
            return sex;
        }

        /**
         * Example: sex 1 gives "男", while sex 0 or sex 2 both give "女".
         */
        public String getSexFormatText(){
            return sex == 1 ? "男":"女";
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCountersign(String countersign) {
            this.countersign = countersign;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Only an exact "男" sets 1; "女", an empty string or any other text sets 0, so a round trip
         * through getSexFormatText turns an unexpected code like 2 into 0. A null text throws
         * NullPointerException because equals is called on it.
         */
        public void setSexToInt(String text){
            if(text.equals("男")){
                this.sex = 1;
            }else {
                this.sex = 0;
            }
        }

        /**
         * Copies all eleven fields from tmp onto this object, so callers already holding this
         * instance see the new values without swapping references. tmp must not be null. Ints are
         * copied by value and Strings are shared, which is harmless because Strings are immutable.
         */
        public void upData(EmployeeListBean tmp){
            this.id = tmp.getId();
            this.code = tmp.getCode();
            this.idCard = tmp.getIdCard();
            this.countersign = tmp.getCountersign();
            this.roleName = tmp.getRoleName();
            this.imgPath = tmp.getImgPath();
            this.name = tmp.getName();
            this.sex = tmp.getSex();
            this.mobile = tmp.getMobile();
            this.roleId = tmp.getRoleId();
            this.position = tmp.getPosition();
        }

    }
}
