/*
 * Response that carries one AttachmentBean in data. toString prints the bean through its own
 * toString, or null when data is unset.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.AttachmentBean;

/**
 * @ClassName: ShopImageResult
 */
public class ShopImageResult extends BaseResult {

    private AttachmentBean data;

    public AttachmentBean getData() {
        return data;
    }

    public void setData(AttachmentBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopImageResult{" + "data=" + data + '}';
    }

}
