/*
 * Wraps the BaseResult envelope around one AnalysisIndex in data. It is read and written through
 * its getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.AnalysisIndex;

public class AnalysisIndexResult extends BaseResult {

    private AnalysisIndex data;

    public AnalysisIndex getData() {
        return data;
    }

    public void setData(AnalysisIndex data) {
        this.data = data;
    }
}
