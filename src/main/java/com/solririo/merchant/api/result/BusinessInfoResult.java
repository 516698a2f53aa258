/*
 * Carries a shop's business-hours settings in the public data field. These are a close flag, an
 * automatic flag, a list of MerchantShopTime periods and a separate time string. Nothing is
 * validated or converted, so every getter returns what was set, and the list or string may be
 * null.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.MerchantShopTime;

import java.io.Serializable;
import java.util.List;

public class BusinessInfoResult extends BaseResult {



    public BussinesInfoDTO data;

    /**
     * The non-static inner class is Serializable, so Java serialization of it also serializes the
     * enclosing BusinessInfoResult.
     */
    public class BussinesInfoDTO implements Serializable {

        /**
         * Fixes the stream version so serialized forms stay compatible while the fields are
         * unchanged.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Stored as an int rather than a boolean, so 0 is the unset value.
         */
        private int isClose;

        private int isNoBusinessAuto;

        /**
         * The timed periods are a typed list, while withoutTime below is a single unparsed string.
         */
        private List<MerchantShopTime> withTime;

        private String withoutTime;

        public int getIsClose() {
            return isClose;
        }

        public void setIsClose(int isClose) {
            this.isClose = isClose;
        }

        public int getIsNoBusinessAuto() {
            return isNoBusinessAuto;
        }

        public void setIsNoBusinessAuto(int isNoBusinessAuto) {
            this.isNoBusinessAuto = isNoBusinessAuto;
        }

        public List<MerchantShopTime> getWithTime() {
            return withTime;
        }

        public void setWithTime(List<MerchantShopTime> withTime) {
            this.withTime = withTime;
        }

        public String getWithoutTime() {
            return withoutTime;
        }

        public void setWithoutTime(String withoutTime) {
            this.withoutTime = withoutTime;
        }
    }
}
