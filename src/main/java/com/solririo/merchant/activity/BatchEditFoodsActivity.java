/*
 * Edits several dishes at once from the list passed as "extra_list". The category, unit, stock and
 * discount fields are prefilled only when every dish shares that value, and are left blank
 * otherwise. The category row opens FoodTypeSelectActivity with request code 39, and the stock row
 * opens FoodStockDialog, whose onStateOn/onStateOff callbacks set stockState. Save parses the
 * discount, checks it against the shop-wide rate in fullrate and sends everything through
 * FoodApi.batchUpdateFoods with the comma-joined ids. accept and finishWithResult report back through the
 * setResult extras "extra_id", "extra_type" and "extra_change_success".
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.ProgressListener;
import com.solririo.merchant.callback2.StateListener;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.ui.DecimalInputWatcher;
import com.solririo.merchant.ui.RetryLayoutView;
import com.solririo.merchant.ui.dialog.FoodStockDialog;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;

import java.util.ArrayList;

public class BatchEditFoodsActivity extends BaseActivity2 implements ResultCallback<BaseResult>,ProgressListener,StateListener,RetryLayoutView.RetryListener {

    @ViewInject(R.id.mtv_selectfoods)
    private TextView consultSelectFood2;
    @ViewInject(R.id.mll_selectfoodtype)
    private LinearLayout consultSelectFoodType2;
    @ViewInject(R.id.mtv_foodstype)
    private TextView consultSelectFoodTypeEt;
    @ViewInject(R.id.mEd_discount)
    private EditText consultSelectFoodRateEt;
    @ViewInject(R.id.et_food_unit)
    private EditText consultSelectFoodUnitEt;
    @ViewInject(R.id.mll_stock)
    private LinearLayout stockLayout;
    @ViewInject(R.id.mtv_foodstock)
    private TextView isStock;
    /**
     * Name of the category chosen on the picker screen. It stays null until a pick returns, so
     * submit's liquor/drinks check on it cannot pass before then.
     */
    private String typeName;
    private FoodType foodType;
    /**
     * Category id sent with the update. onInitViews overwrites it with the "extra_id" extra
     * (default -10), and a pick overwrites it again.
     */
    private int typeId = -1;
    private String typeName2;
    /**
     * Starts empty because initView appends dish names to it.
     */
    private String foodName2 = "";
    private String unit;
    /**
     * Stock value sent with the update: -1 when the dishes show as in stock, 0 when out of stock,
     * and -2 when they differ or the list is empty. commonStockState and the dialog callbacks set
     * it.
     */
    private int stockState = -2;
    /**
     * Set by judgeType after a pick and returned as "extra_type".
     */
    private boolean tag;
    /**
     * Outcome of the last save. finishWithResult returns it, so leaving without saving reports false.
     */
    private boolean changeSuccess;
    private ArrayList<ShopFoodsDTO> foods;
    /**
     * Discount in tenths as sent to the server, e.g. 85 for an entry of 8.5.
     */
    private int rate;
    private int fullrate;
    /**
     * Comma-joined ids of all dishes, built once in initView.
     */
    private String foodIds2;

    /**
     * True only when the given name is non-empty and differs from the picked typeName. It is
     * called with the original shared name, so re-picking the same category yields false.
     */
    private boolean judgeType(String typeName) {
        boolean b = false;
        if (!TextUtils.isEmpty(typeName) && !this.typeName.equals(typeName)) {
            b = true;
        }
        return b;
    }
    /**
     * Formats a discount without trailing zeros. 8.5f stays "8.5", while 9.0f becomes "9.0", then
     * "9." after the first replace and "9" after the second.
     */
    private String getString(float full) {
        String value = "0";
        try {
            value = Float.toString(full);
            if (value.indexOf(".") > 0) {
//去掉多余的0
                value = value.replaceAll("0+?$", "");
//如最后一位是.则去掉
                value = value.replaceAll("[.]$", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "0";
        }
        return value;
    }
    private void initView( ) {
        setTitleText("批量编辑");
        setRightButton("保存",-1);
        // Names are joined with "+" and ids with ",", then the trailing separator is cut, e.g.
        // dishes with ids 3 and 7 give "3,7".
        if (!CollectionUtils.isEmpty(foods)){
            foodIds2 = "";
            int count = 0;
            for (int i = 0; i < foods.size(); i++) {
                ShopFoodsDTO foods  = this.foods.get(i);
                foodName2 = foodName2+ foods.getFoodName() +"+";
                foodIds2 = foodIds2 + foods.getId() +",";
                count++;
            }
            foodName2 = foodName2.substring(0, foodName2.length() - 1);
            // Long summaries get a suffix naming the dish count.
            if(foodName2.length() >= 16){
                foodName2 = foodName2 + "等"+count+"件菜品";
            }
            foodIds2 = foodIds2.substring(0, foodIds2.length() - 1);
        }
        // commonStockState and commonDiscount also set stockState and rate as side effects, so
        // these calls must run before any submit.
        unit = commonUnit();
        consultSelectFood2.setText(foodName2);
        typeName2 = commonTypeName();
        consultSelectFoodTypeEt.setText(typeName2);
        consultSelectFoodUnitEt.setText(unit);
        isStock.setText(commonStockState());
        consultSelectFoodRateEt.setText(commonDiscount());

        consultSelectFoodType2.setOnClickListener(this);
        stockLayout.setOnClickListener(this);

        consultSelectFoodRateEt.addTextChangedListener(new DecimalInputWatcher(consultSelectFoodRateEt, 1));
    }

    /**
     * The shop-wide cap is skipped when the picked category is liquor or drinks, or when every
     * dish already has one of those type names. Otherwise rate must not exceed fullrate: 95
     * against a cap of 90 only shows a toast and sends nothing.
     */
    private void submit() {
        /**
         * 判断折扣率 & 做修改
         */
        if ("酒水".equals(typeName) || "饮料".equals(typeName)) {
            FoodApi.batchUpdateFoods(this, typeId, foodIds2, rate, unit, stockState, this, this);
        } else if (allLiquorOrDrink() || rate <= fullrate) {
            FoodApi.batchUpdateFoods(this, typeId, foodIds2, rate, unit, stockState, this, this);
        } else {
            showShortToast("折扣高于全场折扣范围");
        }
    }

    @Override
    public void accept(BaseResult result, int flag) {
        showShortToast(result.getMsg());
        if (result.isOK()) {
            changeSuccess = true;
            // A picked category (typeId not the -10 default) goes through finishWithResult, so the caller
            // also receives the new id and tag. Otherwise only the success flag is returned.
            if(foodType != null && typeId !=-10){
                finishWithResult();
            }else{
                Intent intent = new Intent();
                intent.putExtra("extra_change_success",true);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // On failure the screen stays open, so the user can edit and save again.
            changeSuccess = false;
        }
    }

    @Override
    public void onProgress(int rate) {
        //获取到全场折扣后再提交
        this.fullrate = rate;
        submit();
    }

    @Override
    protected void onInitViews() {
        ViewUtils.inject(this);
        // The saved shop-wide discount seeds both the cap and the default rate. commonDiscount in
        // initView replaces rate when all dishes share one discount.
        fullrate = UserPrefs.getInstance().getIntValue("fulldiscount");
        Logger.logObject(fullrate);
        Logger.logObject(fullrate);
        Logger.logObject(fullrate);
        rate = fullrate;
        typeId = getIntent().getIntExtra("extra_id",-10);
        foods = (ArrayList<ShopFoodsDTO>)getIntent().getSerializableExtra("extra_list");
        initView();
    }

    @Override
    protected void onRightClick() {
        // The entry is in whole units with a decimal and is multiplied by ten, so "8.5" becomes
        // 85. An empty field keeps the prefilled or default rate.
        if (!TextUtils.isEmpty(consultSelectFoodRateEt.getText()
                .toString().trim())) {
            //将 rate 转成默认的 rate
            this.rate = (int) (Double.parseDouble(consultSelectFoodRateEt
                    .getText().toString().trim())*10);
        }
        // An empty unit field sends an empty string.
        this.unit = consultSelectFoodUnitEt.getText().toString().trim();
        // With no saved shop-wide discount, it is requested from the server, and onProgress
        // submits once it arrives. Otherwise submit runs with the current fullrate.
        if (fullrate == 0L) {
            FoodApi.fetchFullDiscount(this, this);
        } else {
            submit();
        }
    }
    @Override
    protected void onBackClick() {
        finishWithResult();
    }

    @Override
    public void onRetry() {
        LoadingHelper.showLoading( this);
        submit();
    }

    @Override
    public void onStateOn() {
        isStock.setText("有库存");
        // -1 matches the value commonStockState uses for in stock.
        stockState = -1;
    }
    /**
     * True only when the list is non-empty and every dish's type name is liquor or drinks. An
     * empty or missing list returns false.
     */
    private boolean allLiquorOrDrink(){
        if (!CollectionUtils.isEmpty(foods)){
            for (ShopFoodsDTO foodsDTO : foods) {
                if ("酒水".equals(foodsDTO.getTypeName()) || "饮料".equals(foodsDTO.getTypeName())){
                    continue;
                }
                else{
                    return false;
                }
            }
            return true;
        }else{
            return false;
        }
    }
    /**
     * Shared exit path for back and for a successful save after a pick. The new category id and
     * tag are added only when a category was picked and typeId is not the -10 default.
     */
    private void finishWithResult(){
        Intent intent = new Intent();
        if(foodType != null && typeId !=-10) {
            intent.putExtra("extra_id", typeId);
            intent.putExtra("extra_type", tag);
        }
        intent.putExtra("extra_change_success",changeSuccess);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 39 is the request code used when opening the category picker in onClick.
            switch (requestCode) {
                case 39:
                    foodType = (FoodType) data.getSerializableExtra("extra_data");
                    if(null != foodType){
                        typeName = foodType.getTypeName();
                        typeId =  foodType.getId();
                        consultSelectFoodTypeEt.setText(typeName);
                        // tag compares the original shared category name with the new pick.
                        tag = judgeType(typeName2);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.mll_selectfoodtype:
                Intent mIntent = new Intent(self, FoodTypeSelectActivity.class);
                String s = commonTypeName();
                // The current id goes as "extra_id" only when all dishes share a category, while
                // "extra_data" always carries it.
                if (!TextUtils.isEmpty(s)){
                    mIntent.putExtra("extra_id", typeId);
                }
                mIntent.putExtra("extra_data", typeId);
                startActivityForResult(mIntent, 39);
                break;
            case R.id.mll_stock:
                FoodStockDialog.show(this,0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_edit_foods);
    }
    @Override
    public void onStateOff() {
        isStock.setText("无库存");
        // 0 matches the value commonStockState uses for out of stock.
        stockState = 0;
    }

    /**
     * 获取共同的单位
     */
    private String commonUnit(){
        // Each dish's unit is compared with every later one, and any mismatch, including null
        // against non-null, yields "". For units A, A, B the pair 0/2 fails. When the outer loop
        // reaches the last dish, all pairs matched and the first dish's unit, possibly null, is
        // returned.
        if (!CollectionUtils.isEmpty(foods)){
            for (int i = 0; i < foods.size(); i++) {
                ShopFoodsDTO foodsDTO = foods.get(i);
                String unit = foodsDTO.getUnit();
                if ((i + 1) == foods.size()) {
                    return foods.get(0).getUnit();
                }
                for (int j = i+1; j<foods.size();j++){
                    String unit2 = foods.get(j).getUnit();
                    if (unit == null  && unit2 != null){
                        return "";
                    }
                    if (unit != null  && unit.equals(unit2) == false){
                        return "";
                    }
                }
            }
            return foods.get(0).getUnit();
        }else {
            return "";
        }
    }
    /**
     * 获取共同的库存量
     */
    private String commonStockState(){
        // Same pairwise check on store numbers. If all match, -1 shows in stock and sets
        // stockState to -1, and any other shared number shows out of stock with 0. A mismatch or
        // an empty list leaves -2 and a blank field.
        if (!CollectionUtils.isEmpty(foods)){
            for (int i = 0; i < foods.size(); i++) {
                ShopFoodsDTO foodsDTO = foods.get(i);
                int stockState = foodsDTO.getStoreNumber();
                if ((i + 1) == foods.size()){
                    this.stockState = (foods.get(0).getStoreNumber()==-1)? -1 : 0;
                    return (foods.get(0).getStoreNumber()==-1)? "有库存" : "无库存";
                }
                for (int j = i+1; j<foods.size();j++){
                    int stockState2 = foods.get(j).getStoreNumber();
                    if (stockState != stockState2){
                        this.stockState = -2;
                        return "";
                    }
                }
            }
            if (foods.get(0).getStoreNumber() < 0){
                this.stockState = -1;
                return "有库存";
            }else {
                this.stockState = 0;
                return "无库存";
            }
        }else {
            this.stockState = -2;
            return "";
        }
    }
    /**
     * 获取共同的折扣率
     */
    public  String commonDiscount(){
        // All dishes must share one discount; then rate takes it, and it is shown divided by ten,
        // e.g. 85 shows "8.5". A mismatch returns "" and leaves rate at the shop-wide default.
        if (!CollectionUtils.isEmpty(foods)){
            for (int i = 0; i < foods.size(); i++) {
                ShopFoodsDTO foodsDTO = foods.get(i);
                int discount = foodsDTO.getDiscount();
                if ((i + 1) == foods.size()){
                    rate = foods.get(0).getDiscount();
                    return "" + getString(rate/10f);
                }
                for (int j = i+1; j<foods.size();j++){
                    int discount1 = foods.get(j).getDiscount();
                    if (discount != discount1){
                        return "";
                    }
                }
            }
            rate = foods.get(0).getDiscount();
            return "" + getString(rate/10f);
        }else {
            return "";
        }
    }
    private  String commonTypeName(){
        // Dishes are compared by type id, not by name. When all ids match, the first dish's type
        // name is returned, otherwise "".
        if (!CollectionUtils.isEmpty(foods)){
            for (int i = 0; i < foods.size(); i++) {
                ShopFoodsDTO foodsDTO = foods.get(i);
                int typeId = foodsDTO.getTypeId();
                if ((i + 1) == foods.size()){
                    return foods.get(0).getTypeName();
                }
                for (int j = i+1; j <foods.size() ; j++) {
                    int typeId2 = foods.get(j).getTypeId();
                    if(typeId!=typeId2){
                        return "";
                    }
                }
            }
            return foods.get(0).getTypeName();
        }else {
            return "";
        }
    }
}
