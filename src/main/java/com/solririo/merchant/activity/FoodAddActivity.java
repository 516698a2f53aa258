/*
 * Edits or creates one menu item (a food) for a shop, then saves it through FoodApi. The screen
 * starts from intent extras: a cached ShopFoodsDTO, an id to fetch from the server, and an
 * optional preselected FoodType. loadFoodData copies the shared `food` object into the form.
 * Image, type, norms and time-window changes come back through PhotoPicker callbacks and
 * onActivityResult, and they write into that same object. When the right-hand title button is
 * tapped, collectInput reads and validates the form into `food`, and only a true result lets
 * saveFood send it along with the new and deleted image references.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.FoodSearchListResult;
import com.solririo.merchant.api.result.FoodTypeListResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.LifecycleListener;
import com.solririo.merchant.event.ObjectHolder;
import com.solririo.merchant.listener.DecimalFocusListener;
import com.solririo.merchant.mgr.FoodTypeManager;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.ui.EditLimitLayout;
import com.solririo.merchant.ui.PriceLinkLayout;
import com.solririo.merchant.ui.dialog.ImageSourceDialog;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.KeyboardUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.MoneyFormatter;
import com.solririo.merchant.util.OssImageUrl;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.photo.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FoodAddActivity extends BaseActivity2 implements LifecycleListener, PhotoPicker.PhotoPickCallback {

    @ViewInject(R.id.et_food_name)
    EditText foodNameEdit;
    @ViewInject(R.id.tv_food_type)
    TextView foodTypeText;
    @ViewInject(R.id.layout_price)
    PriceLinkLayout priceLayout;
    @ViewInject(R.id.layout_edit_desc)
    EditLimitLayout descLayout;
    @ViewInject(R.id.iv_image)
    ImageView foodImage;
    @ViewInject(R.id.ll_container)
    View container;
    @ViewInject(R.id.iv_image_del)
    ImageView imageDeleteView;
    @ViewInject(R.id.cb_sale)
    CheckBox saleCheck;
    @ViewInject(R.id.cb_stock)
    CheckBox stockCheck;
    @ViewInject(R.id.ll_add_image)
    View addImageLayout;
    @ViewInject(R.id.ll_all_stock)
    View stockLayout;
    @ViewInject(R.id.tv_stock_title)
    TextView stockTitleText;
    @ViewInject(R.id.et_food_unit)
    EditText unitEdit;
    @ViewInject(R.id.et_stock_num)
    EditText stockNumEdit;
    @ViewInject(R.id.cb_employ_discount)
    CheckBox employDiscountCheck;

    @ViewInject(R.id.v_add_take_out_divide)
    View takeOutDivider;
    @ViewInject(R.id.ll_add_take_out)
    View takeOutLayout;
    @ViewInject(R.id.cb_add_take_out)
    CheckBox takeOutCheck;
    @ViewInject(R.id.et_food_eat_box_num)
    EditText eatBoxNumEdit;
    @ViewInject(R.id.et_food_eat_box_price)
    EditText eatBoxPriceEdit;
    @ViewInject(R.id.eat_box_num_price_continer)
    LinearLayout eatBoxPriceLayout;

    /**
     * Created in onCreate with a square 10:10 crop. onActivityResult forwards every result to it,
     * so it can finish camera or gallery requests.
     */
    private PhotoPicker imagePicker;
    /**
     * The one model the whole screen reads and writes. It may come from the intent, be replaced by
     * the server copy, or be created empty in onInitViews, so it is non-null after initialisation.
     */
    private ShopFoodsDTO food;
    private int foodId;
    /**
     * Drives price validation and whether the take-out section shows. It comes from the intent,
     * the FoodTypeManager cache, or the type picker (request 513).
     */
    private FoodType foodType;
    /**
     * Set only when the user removes an image that the food already had, so saveFood can report
     * which stored image to drop.
     */
    private String deletedImageUrl;

    /**
     * Runs after onInitViews has made sure `food` is non-null. When stock is not tracked, the
     * stock box is left blank instead of showing the stored number. The final visibility refresh
     * may uncheck take-out again if the current type does not sync to third parties.
     */
    private void initFormFields() {
        stockCheck.setChecked(food.getIsStock() == 1);
        stockLayout.setVisibility(stockCheck.isChecked() ? View.VISIBLE : View.GONE);
        stockNumEdit.setText(food.getIsStock() == 1 ? ("" + food.getStoreNumber()) : "");
        employDiscountCheck.setChecked(food.getPartakeDiscount() == 1);
        takeOutCheck.setChecked(food.getIsSynchroThird() == 1);
        eatBoxNumEdit.setText(food.getLunchBoxNum()+"");
        eatBoxPriceEdit.setText(MoneyFormatter.format(food.getLunchBoxPrice()));
        eatBoxPriceEdit.setOnFocusChangeListener(new DecimalFocusListener());
        eatBoxNumEdit.setOnFocusChangeListener(new DecimalFocusListener());
        stockNumEdit.setOnFocusChangeListener(new DecimalFocusListener());
        refreshTakeOutVisibility();
    }

    private void refreshStock(int storeNum) {
    }

    /**
     * INVISIBLE rather than GONE keeps the image area's size fixed, so only the add placeholder
     * and the image/delete pair swap places.
     */
    private void setImageVisible(boolean visible){
        imageDeleteView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        addImageLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        foodImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null type only resets the text. Take-out visibility is refreshed here just for a known
     * type, so callers that may have a null type also call refreshTakeOutVisibility.
     */
    private void refreshFoodType() {
        if (foodType == null) {
            foodTypeText.setText("");
            foodTypeText.setHint("请选择菜品分类");
        } else {
            foodTypeText.setText(foodType.getTypeName());
            refreshTakeOutVisibility();
        }
    }

    /**
     * Take-out only applies when the type has isSynchroThird == 1. Otherwise the box is unchecked,
     * so collectInput and the next display never carry a stale take-out flag. The lunch-box fields
     * show only while the box is checked.
     */
    private void refreshTakeOutVisibility() {
        if (foodType == null || foodType.getIsSynchroThird() != 1) {
            takeOutCheck.setChecked(false);
            takeOutDivider.setVisibility(View.GONE);
            takeOutLayout.setVisibility(View.GONE);
            eatBoxPriceLayout.setVisibility(View.GONE);
        } else {
            takeOutDivider.setVisibility(View.VISIBLE);
            takeOutLayout.setVisibility(View.VISIBLE);
            if(takeOutCheck.isChecked()){
                eatBoxPriceLayout.setVisibility(View.VISIBLE);
            }else{
                eatBoxPriceLayout.setVisibility(View.GONE);

            }
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Injection must come before any @ViewInject field is touched below.
        ViewUtils.inject(this);
        setRightText("完成", -1);
        setTitleText("编辑菜品");
        descLayout.setHintAndMaxLength("介绍一下您的菜品吧,100字以内", 100);
        foodType = (FoodType) getIntent().getSerializableExtra("extra_type");
        food = (ShopFoodsDTO) getIntent().getSerializableExtra("extra_data");
        foodId = getIntent().getIntExtra("extra_id", 0);
        // With neither an id to fetch nor a food object passed in, the screen is in create mode
        // and gets the add title instead of the edit title.
        if (foodId <= 0 && food == null) {

            setTitleText("添加菜品");
        }
        // Tapping empty form space hides the soft keyboard. Returning false lets the touch
        // continue to the views underneath.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboardForActivity(FoodAddActivity.this);
                }
                return false;
            }
        });
        refreshFoodType();
        //try loading data from param
        try {
            // Fills the form from an intent-supplied food. Any exception here closes the screen
            // instead of showing a half-filled form.
            loadFoodData();
        } catch (Exception err) {
            err.printStackTrace();
            finish();
            return;
        }

        // Both calls return at once: the server fetch runs only for a positive id, and the type
        // fetch only when the type cache is empty. Their callbacks refill the form later.
        loadFoodFromServer();
        loadFoodTypes();
        // A brand-new food defaults to taking part in discounts, and initFormFields then shows
        // that as a checked box.
        if (food == null) {
            food = new ShopFoodsDTO();
            food.setPartakeDiscount(1);
        }
        container.requestFocus();
        initFormFields();
    }

    /**
     * One handler for all clickable rows. Request codes 513, 514 and 515 here must match the cases
     * in onActivityResult.
     */
    @OnClick({R.id.iv_image_del, R.id.rl_image_container, R.id.ll_food_type, R.id.ll_food_norms, R.id.ll_food_time,R.id.cb_add_take_out})
    public void doClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_image_container:
                StatisticsUtils.trackPage((Object) this, "选择图片");
                new ImageSourceDialog(this, this).show();
                return;
            case R.id.iv_image_del:
                StatisticsUtils.trackPage((Object) this, "删除图片");
                // Clearing the tag matters because saveFood treats a non-null tag as a newly
                // picked local photo to upload.
                foodImage.setImageDrawable(null);
                if(foodImage.getTag()!=null) {
                    foodImage.setTag(null);
                }
                if(!TextUtils.isEmpty(food.getFoodImage())) {
                    deletedImageUrl = food.getFoodImage();
                }
                food.setFoodImage("");
                setImageVisible(false);
                break;
            case R.id.ll_food_type:
                StatisticsUtils.trackPage((Object) this, "选择类型");
                Intent intent = new Intent(this, FoodTypeSelectActivity.class);
                // The picker is told the current type, or falls back to the food's stored type id,
                // so it can mark the selection.
                if (foodType != null) {
                    intent.putExtra("extra_id", foodType.getId());
                } else if (food != null) {
                    intent.putExtra("extra_id", food.getTypeId());
                }
                startActivityForResult(intent, 513);
                break;
            case R.id.ll_food_time:
                StatisticsUtils.trackPage((Object) this, "设置时间");
                Intent i = new Intent(this, FoodTimeActivity.class);
                i.putExtra("extra_data", food);
                startActivityForResult(i, 515);
                break;
            case R.id.ll_food_norms:{
                StatisticsUtils.trackPage((Object) this, "查看规格");
                Intent norm=new Intent(this, FoodNormsMgrActivity.class);
                norm.putExtra("extra_id",food.getId());
                if(foodType!=null) {
                    norm.putExtra("extra_norms_typeid", foodType.getTypeName());
                    norm.putExtra("extra_foods_isdefault", foodType.getIsDefault());
                }
                // A food with no id yet has no server-side norms, so its locally held norms list
                // is passed to the norms screen, and the edited list comes back under request 514.
                if(food.getId()<=0 && !CollectionUtils.isEmpty(food.getNorms()))
                    norm.putExtra("extra_list",new ArrayList(food.getNorms()));
                startActivityForResult(norm, 514);
                break;
            }
            // The checkbox click comes here as well as toggling itself, so the lunch-box fields
            // follow the new checked state.
            case R.id.cb_add_take_out:
                if(takeOutCheck.isChecked()){
                    eatBoxPriceLayout.setVisibility(View.VISIBLE);
                }else{
                    eatBoxPriceLayout.setVisibility(View.GONE);

                }
        }
    }

    @Override
    protected void onRightClick() {
        if (collectInput()) {
            saveFood();
        }
    }

    @Override
    public void onRetry() {
        loadFoodFromServer();
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast and false: name,
     * type, price validity, type-specific price rule, stock count, then lunch-box count and price.
     * Fields copied into `food` before a failure stay there, since `food` is the live model.
     * Returns true only when every check passes and the description is stored.
     */
    private boolean collectInput() {
        boolean valid = false;
        if (food == null) {
            food = new ShopFoodsDTO();
        }
        food.setFoodName(foodNameEdit.getText().toString());
        food.setUnit(unitEdit.getText().toString().trim());
        if (TextUtils.isEmpty(food.getFoodName())) {
            showToast("请输入名称");
        } else if (this.foodType == null) {
            showToast("请选择分类");
        } else {
            // The type id is written before the price checks because validatePrice depends on the
            // chosen type's default flag and name.
            food.setTypeId(foodType.getId());
            if (!priceLayout.isValid()) {
                showToast("请输入有效的价格");
            } else if (!TextUtils.isEmpty(priceLayout.validatePrice(foodType.getIsDefault(),
                    foodType.getTypeName()))) {
                showToast(priceLayout.validatePrice(foodType.getIsDefault(),
                        foodType.getTypeName()));
            } else {
                food.setSellPrice(priceLayout.getPrice());
                food.setDiscount(priceLayout.getDiscount());
                food.setDiscountPrice(priceLayout.getDiscountPrice());
                if (stockCheck.isChecked()) {
                    food.setIsStock(1);
                } else {
                    food.setIsStock(0);
                }
                if (food.getIsStock() == 1) {
                    if (TextUtils.isEmpty(stockNumEdit.getText().toString())) {
                        showToast("请输入库存数量");
                        return valid;
                    }
                    food.setStoreNumber(Integer.parseInt(stockNumEdit.getText().toString()));
                } else {
                    // -1 stores "stock not tracked", as opposed to a real count entered by the
                    // user.
                    food.setStoreNumber(-1);
                }
                food.setIsSale(saleCheck.isChecked() ? 1 : 0);
                food.setPartakeDiscount(employDiscountCheck.isChecked() ? 1 : 0);
                // Lunch-box fields are required and saved only for types that sync to third
                // parties. For other types they keep whatever `food` already held.
                if (foodType.getIsSynchroThird() == 1) {
                    food.setIsSynchroThird(takeOutCheck.isChecked() ? 1 : 0);
                    if (TextUtils.isEmpty(eatBoxNumEdit.getText().toString())) {
                        showToast("请输入餐盒数量");
                        return valid;
                    }
                    if (TextUtils.isEmpty(eatBoxPriceEdit.getText().toString())) {
                        showToast("请输入餐盒价格");
                        return valid;
                    }
                    food.setLunchBoxNum(Integer.parseInt(eatBoxNumEdit.getText().toString()));
                    food.setLunchBoxPrice(new BigDecimal(eatBoxPriceEdit.getText().toString()));
                }
                food.setMemo(descLayout.getText().toString());
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Copies `food` into the views and looks up its type in the FoodTypeManager cache. If that
     * cache is still empty the type may come back null, and loadFoodTypes later fills it in. Does
     * nothing when `food` is null.
     */
    private void loadFoodData() {
        if (food == null) {
            return;
        }
        if (!TextUtils.isEmpty(food.getFoodImage())) {
            // Server images are loaded through OSS URLs resized to the y650 dimension, with the
            // default food picture used both while loading and on error.
            ImageCache.displayEncodedImage(context, foodImage,
                    OssImageUrl.buildUrlWithHeight(food.getFoodImage(), R.dimen.y650),
                    R.drawable.food_detail_default, R.drawable.food_detail_default);
            setImageVisible(true);
        } else {
            setImageVisible(false);
        }
        foodNameEdit.setText(food.getFoodName());
        if (!TextUtils.isEmpty(food.getUnit())) {
            unitEdit.setText(food.getUnit());
        }
        foodType = FoodTypeManager.getInstance().getFoodType(food.getTypeId());
        refreshFoodType();
        priceLayout.setPrices(food.getSellPrice(), food.getDiscount(), food.getDiscountPrice().doubleValue());
        stockCheck.setChecked(food.getIsStock() == 1);
        refreshStock(food.getStoreNumber());
        saleCheck.setChecked(food.getIsSale() > 0);
        descLayout.setText(food.getMemo());
    }

    /**
     * Only for an existing id. On success the first result replaces `food` and refills the form,
     * while an empty list means the food no longer exists and closes the screen. Also used by
     * onRetry.
     */
    private void loadFoodFromServer() {
        if (foodId > 0) {
            LoadingHelper.showLoading(this);
            FoodApi.queryFoodById(this, foodId, this, new ResultCallback<FoodSearchListResult>() {
                @Override
                public void accept(FoodSearchListResult result, int tag) {
                    if (result.isOK()) {
                        if (CollectionUtils.isEmpty(result.data.food)) {
                            showToast("菜品不存在");
                            finish();
                        } else {
                            food = result.data.food.get(0);
                            loadFoodData();
                        }

                    } else {
                        showToast(result.getMsg());
                    }
                }
            });
        }
    }

    /**
     * The image tag holds a local path only after onPhotoReady, so an empty string means no new
     * photo is to be uploaded.
     */
    private void saveFood() {
        String url = foodImage.getTag() != null ? foodImage.getTag().toString() : "";
        LoadingHelper.showLoading(this);
        FoodApi.saveFood(this, food, url, deletedImageUrl, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int tag) {
                showToast(result.getMsg());
                if (result.isOK()) {
                    // After a successful save both branches post the same ObjectHolder event so
                    // listeners refresh. Only a newly created food (no id yet) also adds one to
                    // its type's count in FoodTypeManager.
                    if (food.getId() <= 0) {
                        EventBus.getDefault().post(new ObjectHolder(null));
                        FoodTypeManager.getInstance().updateFoodCount(food.getTypeId(), 1);
                    } else {
                        EventBus.getDefault().post(new ObjectHolder(null));
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Fetches types only when an existing food is shown and the shared cache is empty. The
     * callback stores the list for the whole app and then resolves this food's type from it.
     */
    private void loadFoodTypes() {
        if ((food != null || foodId > 0) && FoodTypeManager.getInstance().isFoodTypesEmpty()) {
            FoodApi.listFoodTypes(this, true, this, new ResultCallback<FoodTypeListResult>() {
                @Override
                public void accept(FoodTypeListResult result, int tag) {
                    if (result.isOK()) {
                        FoodTypeManager.getInstance().setFoodTypes(result.data);
                        foodType = FoodTypeManager.getInstance().getFoodType(food.getTypeId());
                        refreshFoodType();
                    }
                }
            });
        }
    }

    /**
     * Only the stock box is bound. Its state controls whether the stock-count row is shown and
     * whether its title is enabled.
     */
    @OnCompoundButtonCheckedChange(R.id.cb_stock)
    public void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_stock:
                StatisticsUtils.trackPage((Object) this, "设置库存");
                stockTitleText.setEnabled(buttonView.isChecked());
                stockLayout.setVisibility(buttonView.isChecked() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_add);
        imagePicker = new PhotoPicker(this, this);
        // 10:10 gives a square crop. The output is capped at the screen width.
        imagePicker.setAspectRatio(10, 10);
        imagePicker.setMaxSize(BasicApplication.getScreenWidth());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first, so camera and gallery requests are handled no matter
        // which switch case runs below.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 513:
                    foodType = (FoodType) data.getSerializableExtra("extra_data");
                    refreshFoodType();
                    break;
                case 514:
                    // Norms are kept on `food` only while it has not been saved yet, which matches
                    // the list being sent out only in that case.
                    if(food.getId()<=0 && data!=null) {
                        ArrayList norms=(ArrayList) data.getSerializableExtra("extra_list");
                        food.setNorms(norms);
                    }
                    break;
                case 515:
                    // Copies just the availability fields (full year, date range, excluded days,
                    // full day, week times) from the food returned by the time screen. All other
                    // edits on `food` are kept.
                    ShopFoodsDTO sf=(ShopFoodsDTO) data.getSerializableExtra("extra_data");
                    food.setIsFullYear(sf.getIsFullYear());
                    food.setBeginValidateTime(sf.getBeginValidateTime());
                    food.setEndValidateTime(sf.getEndValidateTime());
                    food.setWithoutDay(sf.getWithoutDay());
                    food.setIsFullDay(sf.getIsFullDay());
                    food.setWeekTime(sf.getWeekTime());
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Temporary files in the image cache directory are cleared when the screen is destroyed.
        ImageCache.clearTmpDir();
    }

    @Override
    public void onCameraSelected() {
        StatisticsUtils.trackPage((Object) this, "照相");
        imagePicker.takePhoto();
    }

    @Override
    public void onAlbumSelected() {
        StatisticsUtils.trackPage((Object) this, "相册");
        imagePicker.pickFromGallery();
    }

    @Override
    public void onCancelSelected() {
        StatisticsUtils.trackPage((Object) this, "取消选择图片");

    }

    /**
     * An empty path is ignored. Otherwise the picked photo is shown from the cache directory, and
     * its path is saved in the view tag, where saveFood reads it back as the image to upload.
     */
    @Override
    public void onPhotoReady(String path) {
        if (!TextUtils.isEmpty(path)) {
            final BitmapUtils bitmapUtils = new BitmapUtils(this,
                    ImageCache.getImageDir());
            bitmapUtils.display(foodImage, path);
            foodImage.setTag(path);
            setImageVisible(true);
        }
    }
}
