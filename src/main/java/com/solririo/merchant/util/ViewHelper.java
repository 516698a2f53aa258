/*
 * Holds no state; refreshView only calls LoadingHelper.hideLoading.
 */
package com.solririo.merchant.util;

/**
 * 弹出对话框前收起全局的加载提示
 */
public class ViewHelper {

	public static void refreshView() {
		LoadingHelper.hideLoading();
	}
}
