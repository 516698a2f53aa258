/*
 * Response that exposes the shop list directly as the public data field.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.dto.MerchantShopDTO;

import java.util.List;

public class ShopListResult extends BaseResult {
    public List<MerchantShopDTO> data;
}
