/*
 * Response whose payload sits in a field named root rather than data. toString prints that bean,
 * or null when it is unset.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.UpdateAliResponseBean;

/**
 * @ClassName: UpdateAliResult
 */
public class UpdateAliResult extends BaseResult {

    private UpdateAliResponseBean root;

    public UpdateAliResponseBean getRoot() {
        return root;
    }

    public void setRoot(UpdateAliResponseBean root) {
        this.root = root;
    }

    @Override
    public String toString() {
        return "UpdateAliResult [root=" + root
                + "]";
    }

}
