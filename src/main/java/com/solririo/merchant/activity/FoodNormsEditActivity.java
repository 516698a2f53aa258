/*
 * Edits one spec (a ShopGoodsNorms) of a dish: its name, its price fields, and whether its stock
 * is unlimited. The intent supplies the spec to edit, its sibling specs, a type id, the dish id
 * and a default flag. With no spec, a new one is made for the dish and the stock box starts
 * checked. Saving runs validateNorms, which checks the form and copies it into the spec. A spec
 * whose goodsId is not positive is added to the list and returned as "extra_list"; otherwise it
 * goes to FoodApi.saveGoodsNorms and the screen closes on success.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.ShopGoodsNorms;
import com.solririo.merchant.ui.PriceLinkLayout;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;

/**
 * 添加或编辑菜品规格
 */
public class FoodNormsEditActivity extends BaseActivity2 {

    @ViewInject(R.id.et_name)
    EditText normsNameEdit;

    @ViewInject(R.id.layout_price)
    PriceLinkLayout pricePanel;

    @ViewInject(R.id.cb_stock)
    CheckBox stockCheckBox;

    @ViewInject(R.id.tv_stock_title)
    TextView stockTitle;

    private ShopGoodsNorms norms;
    /**
     * Sibling specs, used for the duplicate-name check and, for a dish without a positive id, as
     * the list returned to the caller.
     */
    private ArrayList<ShopGoodsNorms> normsList;
    private String normsTypeId;
    private int isDefault;

    private void setStockLimit(int stockLimit){

    }

    /**
     * 填充表单
     */
    private void fillForm() {
        if(norms != null){
            normsNameEdit.setText(norms.getNormsName());
            pricePanel.setPrices(norms.getSellPrice(), norms.getDiscount(), norms.getDiscountPrice());
            // A store number of -1 means unlimited stock and shows as a checked box.
            stockCheckBox.setChecked(norms.getStoreNumber() == -1);
            setStockLimit(stockCheckBox.isChecked() ? -1 : norms.getStoreNumber());
        }
    }

    /**
     * 验证表单
     */
    private boolean validateNorms(){
        boolean ok = false;
        if(TextUtils.isEmpty(normsNameEdit.getText().toString().trim())){
            showToast("请输入规格名称");
            return ok;
        } else if(!"酒水".equals(normsTypeId) && !"饮料".equals(normsTypeId) && pricePanel.getDiscount() > UserPrefs.getInstance().getIntValue("fulldiscount")){
            showToast("折扣高于全场折扣范围");
            return ok;
        }

        // The trimmed name is written before the remaining checks, so a later failure still leaves
        // the new name on the spec.
        norms.setNormsName(normsNameEdit.getText().toString().trim());
        if (!pricePanel.isValid()){
            showToast("请输入有效的价格");
            return ok;
        }

        // validatePrice returns an error message, empty when the prices pass; it is called a
        // second time to get the text for the toast.
        if(!TextUtils.isEmpty(pricePanel.validatePrice(isDefault, normsTypeId))){
            showToast(pricePanel.validatePrice(isDefault, normsTypeId));
            return ok;
        }

        norms.setSellPrice(pricePanel.getPrice());
        norms.setDiscount(pricePanel.getDiscount());
        norms.setDiscountPrice(pricePanel.getDiscountPrice());

        // Checked means unlimited (-1); unchecking a spec that was unlimited sets it to 0, while a
        // limited spec keeps its count.
        if(stockCheckBox.isChecked()){
            norms.setStoreNumber(-1);
        }else if(norms.getStoreNumber() == -1){
            norms.setStoreNumber(0);
        }

        // Any sibling whose name is exactly equal (case-sensitive String.equals) blocks the save.
        for(int i = 0; i < normsList.size(); i++){
            if(normsList.get(i).getNormsName().equals(norms.getNormsName())){
                showToast("规格名称不能重复");
                return ok;
            }
        }
        ok = true;
        return ok;
    }

    /**
     * 保存规格
     */
    private void saveNorms() {
        if(validateNorms()){
            // With no positive goodsId the spec is kept only in the returned list rather than sent
            // to the server.
            if(norms.getGoodsId() <= 0){
                normsList.add(norms);
                Intent result = new Intent();
                result.putExtra("extra_list", normsList);
                setResult(RESULT_OK, result);
                finish();
            } else {
                LoadingHelper.showLoading(this);
                FoodApi.saveGoodsNorms(this, norms, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int statusCode) {
                        if(result.isOK()){
                            // The toast tells a new spec (id not positive) apart from an update.
                            if(norms.getId() <= 0){
                                showToast("添加成功");
                            } else {
                                showToast("修改成功");
                            }

                            // No extras are returned on this path; the caller gets only RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);

        setStockLimit(-1);
        norms = (ShopGoodsNorms) getIntent().getSerializableExtra("extra_data");
        normsTypeId = getIntent().getStringExtra("extra_norms_typeid");
        normsList = (ArrayList<ShopGoodsNorms>) getIntent().getSerializableExtra("extra_list");
        int foodId = getIntent().getIntExtra("extra_id", 0);
        isDefault = getIntent().getIntExtra("extra_foods_isdefault", 0);
        // A missing list becomes empty so the duplicate check and the add step can run.
        if(normsList == null){
            normsList = new ArrayList<ShopGoodsNorms>();
        }

        if(norms == null){
            norms = new ShopGoodsNorms();
            norms.setGoodsId(foodId);
            stockCheckBox.setChecked(true);
            // The handler is also called directly so the stock title is enabled for a new spec.
            onCheckedChange(stockCheckBox, true);
        } else {
            fillForm();
        }

        normsNameEdit.requestFocus();
    }

    @OnCompoundButtonCheckedChange(R.id.cb_stock)
    public void onCheckedChange(CompoundButton button, boolean isChecked){
        switch (button.getId()){
            case R.id.cb_stock:
                StatisticsUtils.trackPage((Object) this, "库存切换");
                stockTitle.setEnabled(button.isChecked());
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_save})
    public void doClicked(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                StatisticsUtils.trackPage((Object) this, "保存规格");
                saveNorms();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_norms_edit);
        setTitleText("编辑规格");
    }
}
