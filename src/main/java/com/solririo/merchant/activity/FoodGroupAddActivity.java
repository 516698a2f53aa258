/*
 * Builds or edits a set meal held in a ShopFoodsGroupDTO through a form, then submits it with
 * FoodApi.saveFoodGroup. On start the intent may carry an existing DTO, and fillForm copies it
 * into the views. Otherwise a blank DTO is created after the form is shown. The set's dishes come
 * back from FoodGroupSelectActivity in onActivityResult under request code 4353. The picture comes
 * from PhotoPicker through onPhotoReady, which keeps the local file path in the image view's tag.
 * The right title button runs validateInput, which copies view state into the DTO, and calls
 * saveFoodGroup only when it passes; a successful save posts an ObjectHolder on EventBus and
 * closes the screen.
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
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.LifecycleListener;
import com.solririo.merchant.event.ObjectHolder;
import com.solririo.merchant.listener.DecimalFocusListener;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.pojo.dto.FoodGroupBean;
import com.solririo.merchant.pojo.dto.ShopFoodsGroupDTO;
import com.solririo.merchant.ui.EditLimitLayout;
import com.solririo.merchant.ui.PriceLinkLayout;
import com.solririo.merchant.ui.dialog.ImageSourceDialog;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.KeyboardUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.OssImageUrl;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.photo.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加或编辑套菜
 */
public class FoodGroupAddActivity extends BaseActivity2 implements LifecycleListener, PhotoPicker.PhotoPickCallback{

    @ViewInject(R.id.et_name)
    EditText nameEdit;

    @ViewInject(R.id.tv_content)
    TextView groupFoodsView;

    @ViewInject(R.id.layout_price)
    PriceLinkLayout pricePanel;

    @ViewInject(R.id.layout_edit_desc)
    EditLimitLayout descEdit;

    @ViewInject(R.id.iv_image)
    ImageView imageView;

    @ViewInject(R.id.ll_container)
    View contentContainer;

    @ViewInject(R.id.iv_image_del)
    ImageView imageDeleteButton;

    @ViewInject(R.id.cb_sale)
    CheckBox saleCheckBox;

    @ViewInject(R.id.cb_stock)
    CheckBox stockCheckBox;

    @ViewInject(R.id.et_stock_num)
    EditText stockNumEdit;

    @ViewInject(R.id.ll_add_image)
    View addImageLayout;

    @ViewInject(R.id.ll_all_stock)
    View allStockLayout;

    @ViewInject(R.id.tv_stock_title)
    TextView stockTitle;

    /**
     * Created in onCreate, so it exists before any activity result arrives; onActivityResult
     * forwards every result to it.
     */
    private PhotoPicker imagePicker;

    /**
     * Read from the extra_id intent extra and used only to choose between the add and edit titles.
     */
    private int foodGroupId;

    private FoodType foodType;

    private ShopFoodsGroupDTO shopFoodsGroup;

    /**
     * The set's current dish list, kept in step with shopFoodsGroup and passed to
     * FoodGroupSelectActivity as its starting selection.
     */
    private List<FoodGroupBean> groupFoods;

    /**
     * Server path of an image the user removed, sent along with the save; it stays null unless the
     * delete button clears an image that had a path.
     */
    private String deletedImagePath;

    /**
     * 设置图片加载状态
     */
    private void updateImageVisibility(boolean has){
        // The delete button and picture share one state and the add prompt takes the opposite one;
        // INVISIBLE rather than GONE keeps each view's space in the layout.
        imageDeleteButton.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
        addImageLayout.setVisibility(has ? View.INVISIBLE : View.VISIBLE);
        imageView.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
    }

    private void fillForm() {
        // With no DTO (adding a new set) the stock section starts hidden and its title disabled,
        // matching the unchecked stock box; onCheckedChange reveals it later.
        if(shopFoodsGroup == null){
            stockTitle.setEnabled(false);
            allStockLayout.setVisibility(View.GONE);
            return;
        }

        // An existing image loads from a remote URL sized by the y650 dimension, with
        // food_detail_default passed as both fallback drawables.
        if(!TextUtils.isEmpty(shopFoodsGroup.getImgPath())) {
            ImageCache.displayEncodedImage(context, imageView, OssImageUrl.buildUrlWithHeight(shopFoodsGroup.getImgPath(), R.dimen.y650), R.drawable.food_detail_default, R.drawable.food_detail_default);
            updateImageVisibility(true);
        } else {
            updateImageVisibility(false);
        }

        nameEdit.setText(shopFoodsGroup.getName());
        pricePanel.setGroupPrice(shopFoodsGroup.getPrice());
        // isStock is a 0/1 flag, and the count is shown only when it is 1, so a set saved with
        // stock off (stockNum -1) shows an empty field instead of -1.
        stockCheckBox.setChecked(shopFoodsGroup.getIsStock() == 1);
        allStockLayout.setVisibility(stockCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        stockNumEdit.setText(shopFoodsGroup.getIsStock() == 1 ? shopFoodsGroup.getStockNum() + "" : "");
        // Any positive isSale value counts as on sale.
        saleCheckBox.setChecked(shopFoodsGroup.getIsSale() > 0);
        descEdit.setText(shopFoodsGroup.getMemo());
        groupFoodsView.setText(DateUtils.formatFoods(shopFoodsGroup.getGroupFoods()));
    }

    /**
     * 保存
     */
    private void saveFoodGroup(){
        // The tag holds the local path of a newly picked photo from onPhotoReady; an empty string
        // means no new upload, as when the server image is kept or after a delete.
        String imagePath = (imageView.getTag() == null) ? "" : imageView.getTag().toString();
        LoadingHelper.showLoading(this);
        FoodApi.saveFoodGroup(this, shopFoodsGroup, imagePath, deletedImagePath, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int statusCode) {
                // The server's message is shown whether or not the save succeeded; on failure the
                // screen stays open so the user can try again.
                showToast(result.getMsg());
                if(result.isOK()){
                    if(shopFoodsGroup.getId() <= 0){
                        // Posting an ObjectHolder with a null payload notifies EventBus
                        // subscribers of that type before the screen closes.
                        EventBus.getDefault().post(new ObjectHolder(null));
                    } else {
                        EventBus.getDefault().post(new ObjectHolder(null));
                    }

                    finish();
                }
            }
        });
    }

    /**
     * 校验套餐信息
     */
    private boolean validateInput(){
        // Form values are copied into shopFoodsGroup step by step, so a failed check leaves the
        // DTO partly updated until the next attempt overwrites it.
        boolean ok = false;
        // onInitViews normally sets the DTO already; this guard keeps the method usable if it is
        // null.
        if(shopFoodsGroup == null){
            shopFoodsGroup = new ShopFoodsGroupDTO();
        }

        shopFoodsGroup.setName(nameEdit.getText().toString());

        if(TextUtils.isEmpty(shopFoodsGroup.getName())){
            showToast("请输入名称");
            return ok;
        }

        if (!pricePanel.isValid()){
            showToast("请输入有效的价格");
            return false;
        }

        // Price and original price both take the single group price, so a set carries no separate
        // discount.
        shopFoodsGroup.setPrice(pricePanel.getPrice());
        shopFoodsGroup.setOriginalPrice(pricePanel.getPrice());

        // The dish list is read from the DTO because onActivityResult writes the selection into
        // it, and an edited set from the intent already carries its list.
        if(CollectionUtils.isEmpty(shopFoodsGroup.getGroupFoods())){
            showToast("请输入套餐内容");
            return ok;
        }

        // Stock off is stored as isStock 0 with stockNum -1; stock on needs a non-blank count, so
        // "12" is parsed to 12.
        if(stockCheckBox.isChecked()){
            shopFoodsGroup.setIsStock(1);
        }else {
            shopFoodsGroup.setIsStock(0);
            shopFoodsGroup.setStockNum(-1);
        }

        if(shopFoodsGroup.getIsStock() == 1) {
            if (TextUtils.isEmpty(stockNumEdit.getText().toString().trim())) {
                showToast("请输入库存数量");
                return ok;
            } else {
                shopFoodsGroup.setStockNum(Integer.parseInt(stockNumEdit.getText().toString().trim()));
            }
        }

        shopFoodsGroup.setIsSale(saleCheckBox.isChecked() ? 1 : 0);
        shopFoodsGroup.setMemo(descEdit.getText().toString());

        ok = true;
        return ok;
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // ViewUtils.inject binds the annotated view fields and handlers and must run before any of
        // them is used.
        ViewUtils.inject(this);
        // The description box is capped at 200 characters, matching its hint.
        descEdit.setHintAndMaxLength("介绍一下您的套餐吧,200字以内", 200);

        foodType = (FoodType) getIntent().getSerializableExtra("extra_type");
        shopFoodsGroup = (ShopFoodsGroupDTO) getIntent().getSerializableExtra("extra_data");

        // groupFoods takes the DTO's own list object so the selector starts from the current
        // dishes.
        if(shopFoodsGroup != null){
            groupFoods = shopFoodsGroup.getGroupFoods();
        }

        foodGroupId = getIntent().getIntExtra("extra_id", 0);
        // Touching empty space in the content area hides the keyboard; returning false lets the
        // touch still reach child views.
        contentContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    KeyboardUtils.hideKeyboardForActivity(FoodGroupAddActivity.this);
                }

                return false;
            }
        });

        // A passed DTO or a positive extra_id means editing; otherwise the screen is adding.
        if(shopFoodsGroup == null && foodGroupId <= 0){
            setTitleText("添加套餐");
        } else {
            setTitleText("编辑套餐");
        }

        // fillForm runs before the blank DTO is created because a null DTO is what tells it to set
        // up the add-mode stock section.
        fillForm();
        if (shopFoodsGroup == null) {
            shopFoodsGroup = new ShopFoodsGroupDTO();
        }

        // Giving focus to the container keeps the first EditText from taking focus when the screen
        // opens.
        contentContainer.requestFocus();
        stockNumEdit.setOnFocusChangeListener(new DecimalFocusListener());
    }

    /**
     * Handles the four clickable areas; each records a statistics page name before it acts.
     */
    @OnClick({R.id.rl_image_container, R.id.iv_image_del, R.id.ll_content, R.id.ll_food_type})
    public void doClicked(View v) {
        switch (v.getId()){
            case R.id.rl_image_container:
                StatisticsUtils.trackPage((Object) this, "选择图片");
                new ImageSourceDialog(this, this).show();
                break;
            case R.id.iv_image_del:
                StatisticsUtils.trackPage((Object) this, "删除图片");
                // Clearing the tag means saveFoodGroup sends no new local image.
                imageView.setImageDrawable(null);
                imageView.setTag(null);
                updateImageVisibility(false);

                // Only a server path is remembered as deleted; removing a photo that was only
                // picked locally leaves deletedImagePath unchanged.
                if(!TextUtils.isEmpty(shopFoodsGroup.getImgPath())) {
                    deletedImagePath = shopFoodsGroup.getImgPath();
                }

                shopFoodsGroup.setImgPath("");
                break;

            case R.id.ll_food_type:
                StatisticsUtils.trackPage((Object) this, "选择类型");
                // Started without a request code, so no result from it returns to
                // onActivityResult.
                startActivity(new Intent(this, FoodTypeSelectActivity.class));
                break;

            case R.id.ll_content:
                StatisticsUtils.trackPage((Object) this, "设置套餐内容");
                Intent intent = new Intent(this, FoodGroupSelectActivity.class);
                // The list goes as a Serializable extra and is null when no dishes were chosen
                // yet; request code 4353 must match the case in onActivityResult.
                intent.putExtra("data", (ArrayList<FoodGroupBean>)groupFoods);
                startActivityForResult(intent, 4353);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightClick() {
        // The title bar's right button saves only when every check passes.
        if(validateInput()){
            saveFoodGroup();
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first so its camera and gallery results can reach
        // onPhotoReady.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && data != null){
            switch (requestCode){
                case 4353:
                    // The returned list replaces both groupFoods and the DTO's list, and the
                    // summary text is rebuilt from it.
                    groupFoods = (List<FoodGroupBean>) data.getSerializableExtra("data");
                    shopFoodsGroup.setGroupFoods(groupFoods);
                    groupFoodsView.setText(DateUtils.formatFoods(groupFoods));

                    try {
                        if(!CollectionUtils.isEmpty(groupFoods)){
                            Double total = 0D;
                            for(FoodGroupBean bean:groupFoods){
                                total += Double.parseDouble(bean.getSellPrice()) * bean.getFoodNum();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @OnCompoundButtonCheckedChange(R.id.cb_stock)
    public void onCheckedChange(CompoundButton button, boolean isChecked){
        switch (button.getId()){
            case R.id.cb_stock:
                StatisticsUtils.trackPage((Object) this, "设置库存");
                // The stock title and count field follow the checkbox; the count itself is read
                // only when saving.
                stockTitle.setEnabled(button.isChecked());
                allStockLayout.setVisibility(button.isChecked() ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_group_add);
        setRightText("完成", -1);

        // Picked photos are cropped to a square 10:10 ratio and limited to the screen width.
        imagePicker = new PhotoPicker(this, this);
        imagePicker.setAspectRatio(10, 10);
        imagePicker.setMaxSize(BasicApplication.getScreenWidth());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Temporary photo files are cleared when the screen is destroyed.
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

    @Override
    public void onPhotoReady(String filePath) {
        // An empty path means no photo was produced, so the current image stays.
        if(!TextUtils.isEmpty(filePath)) {
            // BitmapUtils caches under ImageCache's image directory; the path also goes into the
            // tag so the save can upload it.
            BitmapUtils bitmapUtils = new BitmapUtils(this, ImageCache.getImageDir());
            bitmapUtils.display(imageView, filePath);
            imageView.setTag(filePath);
            updateImageVisibility(true);
        }
    }
}
