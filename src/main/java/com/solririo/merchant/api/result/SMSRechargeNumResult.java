/*
 * Response that carries, in data, a list of directory items together with a MerchantShop. Both
 * nested classes are plain beans with getters and setters, and both implement Serializable, so
 * their field names and types make up the serialized form.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.MerchantShop;

import java.io.Serializable;
import java.util.List;

public class SMSRechargeNumResult extends BaseResult {
    public SMSRechargeNum data;

    public SMSRechargeNum getData() {
        return data;
    }

    public void setData(SMSRechargeNum data) {
        this.data = data;
    }

    /**
     * Payload of the response. directoryList and merchantShop are set independently, and either
     * stays null until its setter is called.
     */
    public static class SMSRechargeNum implements Serializable {
        /**
         * Fixed serialization version, so adding or removing fields does not by itself make
         * earlier serialized forms unreadable.
         */
        private static final long serialVersionUID = 1L;
        private List<SMSDirectoryItem> directoryList;
        private MerchantShop merchantShop;

        public List<SMSDirectoryItem> getDirectoryList() {
            return directoryList;
        }

        public MerchantShop getMerchantShop() {
            return merchantShop;
        }

        public void setDirectoryList(List<SMSDirectoryItem> directoryList) {
            this.directoryList = directoryList;
        }

        public void setMerchantShop(MerchantShop merchantShop) {
            this.merchantShop = merchantShop;
        }
    }

    /**
     * One directory entry: a numeric id, a code, and a name/value pair, each stored exactly as
     * given with no checks.
     */
    public static class SMSDirectoryItem implements Serializable {

        private static final long serialVersionUID = 1L;
        private String code;
        private int id;
        private String itemName;
        private String itemValue;

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemValue() {
            return itemValue;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemValue(String itemValue) {
            this.itemValue = itemValue;
        }

    }

}
