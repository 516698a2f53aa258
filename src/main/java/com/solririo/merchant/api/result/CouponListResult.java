/*
 * Exposes the voucher list as a public field, which is null when absent.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.MyVoucherListInfo;

import java.util.List;

public class CouponListResult  extends BaseResult{

    public List<MyVoucherListInfo>  data;
}
