package com.solririo.merchant.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.util.MoneyFormatter;

import java.math.BigDecimal;

/**
 * 菜品详情弹窗：名称、分类、价格、规格数和描述
 */
public class FoodDetailDialog {

    public static AlertDialog show(Context context, ShopFoodsDTO food) {
        StringBuilder msg = new StringBuilder();
        if (!TextUtils.isEmpty(food.getTypeName())) {
            msg.append("分类：").append(food.getTypeName()).append('\n');
        }
        msg.append("价格：¥").append(MoneyFormatter.format(BigDecimal.valueOf(food.getSellPrice())));
        if (!TextUtils.isEmpty(food.getUnit())) {
            msg.append('/').append(food.getUnit());
        }
        if (food.getNorms() != null && !food.getNorms().isEmpty()) {
            msg.append("\n规格：").append(food.getNorms().size()).append("种");
        }
        if (!TextUtils.isEmpty(food.getMemo())) {
            msg.append('\n').append(food.getMemo());
        }
        return new AlertDialog.Builder(context)
                .setTitle(food.getFoodName())
                .setMessage(msg.toString())
                .setPositiveButton("确定", null)
                .show();
    }
}
