/*
 * Response that exposes a ShopPreViewDTO directly through the public data field.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.dto.ShopPreViewDTO;

/**
 * @ClassName: ShopPreViewResult
 */
public class ShopPreViewResult extends BaseResult {
    public ShopPreViewDTO data;
}
