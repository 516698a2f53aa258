/*
 * Shows a dialog for choosing a food item's spec (norm) and quantity, working on a Gson-made copy
 * of the passed DTO so the caller's object is not edited. When norms exist, the + and − buttons
 * change the count of the norm the adapter reports as selected. Otherwise they change the DTO's
 * own count. Confirm sums the norm counts into the DTO, sets its selected flag and posts it on the
 * default EventBus as a ShopFoodsHolder before closing.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ShopNormsAdapter;
import com.solririo.merchant.event.ShopFoodsHolder;
import com.solririo.merchant.pojo.ShopGoodsNorms;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 餐品规格弹框
 */
public class FoodNormDialog extends Dialog implements View.OnClickListener, ShopNormsAdapter.OnNormSelectedListener {

    private TextView foodNameView;
    private View closeLayout;
    private LinearLayout normLayout;
    private RecyclerView normList;
    private ImageView cutButton;
    private ImageView addButton;
    private TextView countView;
    private TextView discountView;
    private TextView priceView;
    private TextView oldPriceView;
    private TextView confirmButton;
    /**
     * The dialog's own copy, not the caller's instance; it is what gets posted on confirm.
     */
    ShopFoodsDTO dto;

    private Context context;
    private ShopNormsAdapter normAdapter;

    /**
     * The same list object as dto.getNorms(), so flag and count changes made through the adapter
     * land in the copy.
     */
    List<ShopGoodsNorms> norms;

    public FoodNormDialog(Context context, ShopFoodsDTO dto) {
        super(context, R.style.agreemdialog);
        // Must run before initViews, which looks up views in this layout.
        setContentView(R.layout.view_food_norm);
        this.context = context;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(dto);
        // Serialising and parsing back yields a deep copy; only fields that Gson serialises
        // survive the round trip.
        this.dto = gson.fromJson(jsonStr, ShopFoodsDTO.class);
        this.norms = this.dto.getNorms();
        initViews();
    }

    private void initViews() {
        foodNameView = (TextView) findViewById(R.id.tv_food_name);
        closeLayout = findViewById(R.id.iv_food_norm_colse_layout);
        normLayout = (LinearLayout) findViewById(R.id.food_norm_layout);
        normList = (RecyclerView) findViewById(R.id.rc_recyclerview);
        cutButton = (ImageView) findViewById(R.id.iv_food_cut);
        addButton = (ImageView) findViewById(R.id.iv_food_add);
        countView = (TextView) findViewById(R.id.tv_food_count);
        discountView = (TextView) findViewById(R.id.tv_food_discount);
        priceView = (TextView) findViewById(R.id.tv_food_price);
        oldPriceView = (TextView) findViewById(R.id.tv_food_oldprice);
        confirmButton = (TextView) findViewById(R.id.tv_confire);


        // ORing in the strike-through flag keeps the paint's other flags, such as anti-aliasing.
        oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        closeLayout.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (!CollectionUtils.isEmpty(norms)) {
            normLayout.setVisibility(View.VISIBLE);
            // Clearing every flag and then checking the first norm leaves exactly one norm
            // selected when the dialog opens. The count shown is that norm's own count, which may
            // be 0.
            for (ShopGoodsNorms gns : norms) {
                gns.setChecked(false);
            }
            dto.getNorms().get(0).setChecked(true);
            countView.setText(dto.getNorms().get(0).getMyOrderCount()+"");
        } else {
            normLayout.setVisibility(View.GONE);
            // Without norms, the quantity starts at no less than 1, so 0 or a negative value
            // becomes 1.
            if (dto.getMyOrderCount() <= 0) {
                dto.setMyOrderCount(1);
            }

            countView.setText(dto.getMyOrderCount() + "");
        }
        foodNameView.setText(dto.getFoodName());
        // Discount is divided by 10 as a float, so 85 shows as 8.5 followed by the discount
        // suffix.
        discountView.setText(dto.getDiscount() / 10.0F + "折");
        priceView.setText(dto.getDiscountPrice() + "");
        oldPriceView.setText("¥ " + dto.getSellPrice());

        // The adapter gets the same norms list and reports selection changes back through
        // onNormSelected.
        normAdapter = new ShopNormsAdapter(context, norms, this);

        normList.setLayoutManager(new FlexboxLayoutManager(context));
        normList.setAdapter(normAdapter);
        // Runs once after the first layout, when the list's real height is known, and then
        // unregisters itself; the older removal method is used below API 16.
        normList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    normList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    normList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Caps the list at 500 px so a long norm list does not push the rest of the dialog
                // off screen. The cast assumes the list's parent is a LinearLayout.
                if(normList.getHeight() > 500)
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) normList.getLayoutParams();
                    layoutParams.height = 500;
                    normList.setLayoutParams(layoutParams);
                }
            }
        });
    }

    public static void showFoodNorms(Context context, ShopFoodsDTO dto) {
        new FoodNormDialog(context, dto).show();
    }

    /**
     * Only with norms: the DTO count becomes the sum of the norm counts, for example 2 + 0 + 3 =
     * 5. Without norms, the count edited directly on the DTO is kept.
     */
    private void recalculateCount() {
        if (dto != null && !CollectionUtils.isEmpty(dto.getNorms())) {
            dto.setMyOrderCount(0);
            for (int i = 0; i < dto.getNorms().size(); i++) {
                dto.setMyOrderCount(dto.getMyOrderCount() + dto.getNorms().get(i).getMyOrderCount());
            }
        }
    }

    @Override
    public void onNormSelected(ShopGoodsNorms norm) {
        countView.setText(norm.getMyOrderCount() + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_food_norm_colse_layout:
                dismiss();
                break;
            case R.id.iv_food_cut:
                // The adapter's current selection decides whether a norm or the item itself is
                // edited.
                ShopGoodsNorms selectedCuts = normAdapter.getSelectedNorms();
                if (selectedCuts != null) {
                    // Floors at 0, so pressing minus at 0 leaves 0.
                    selectedCuts.setMyOrderCount(selectedCuts.getMyOrderCount() > 0 ? selectedCuts.getMyOrderCount() - 1 : 0);
                    countView.setText(selectedCuts.getMyOrderCount() + "");
                } else {
                    dto.setMyOrderCount(dto.getMyOrderCount() > 0 ? dto.getMyOrderCount() - 1 : 0);
                    countView.setText(dto.getMyOrderCount() + "");
                }
                break;
            case R.id.iv_food_add:
                ShopGoodsNorms selectedAdds = normAdapter.getSelectedNorms();
                if (selectedAdds != null) {
                    // There is no upper limit on the count.
                    selectedAdds.setMyOrderCount(selectedAdds.getMyOrderCount() + 1);
                    countView.setText(selectedAdds.getMyOrderCount() + "");
                } else {
                    dto.setMyOrderCount(dto.getMyOrderCount() + 1);
                    countView.setText(dto.getMyOrderCount() + "");
                }
                break;
            case R.id.tv_confire:
                recalculateCount();
                // The selected flag follows whether the total is above zero, and the event is
                // posted either way, so a zero total also reaches subscribers.
                if (dto.getMyOrderCount() > 0) {
                    dto.setSelected(true);
                } else {
                    dto.setSelected(false);
                }
                EventBus.getDefault().post(new ShopFoodsHolder(dto));
                dismiss();
        }
    }
}
