/*
 * Response whose data holds a single suggestInfo string. Callers reach it through getSuggestInfo,
 * because the Data type and its getter are private.
 */
package com.solririo.merchant.api.result;

/**
 * @ClassName: ReferencePriceResult
 */
public class ReferencePriceResult extends BaseResult {
    private Data data;

    private Data getData() {
        return data;
    }

    /**
     * Reads through data without a null check, so data must be set before this is called.
     */
    public String getSuggestInfo() {
        return this.getData().getSuggestInfo();
    }

    public void setData(Data data) {
        this.data = data;
    }


    private class Data {
        private String suggestInfo;


        public String getSuggestInfo() {
            return suggestInfo;
        }


        public void setSuggestInfo(String suggestInfo) {
            this.suggestInfo = suggestInfo;
        }

    }
}
