/*
 * Serializable record of a merchant id, phone number, merchant name and shop name, kept in public
 * fields with no accessors.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class VoucherShopItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;// 商家id
    public String mobile;//手机号
    public String merchantName;// 商户名字
    public String shopName;//店铺名称
}
