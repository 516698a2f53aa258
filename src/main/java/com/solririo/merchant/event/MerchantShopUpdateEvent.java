package com.solririo.merchant.event;

/**
 * 门店信息更新后发出的事件
 */
public class MerchantShopUpdateEvent {
}
