package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.solririo.merchant.pojo.dto.ShopFoodsDTO;

/**
 * 菜品详情弹窗（套餐选菜）：名称、价格、规格，选份数后确定，
 * 由FoodNormDialog发出ShopFoodsHolder，FoodListView2据此更新套餐内容
 */
public class FoodDetailDialog {

    public static Dialog show(Context context, ShopFoodsDTO food) {
        FoodNormDialog dialog = new FoodNormDialog(context, food);
        dialog.show();
        return dialog;
    }
}
