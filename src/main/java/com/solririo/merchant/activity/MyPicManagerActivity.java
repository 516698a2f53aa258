/*
 * Manages the photos of one type for the merchant, starting from the MerchantPhotoBean and type
 * text in the intent extras. Photos come from the camera through PhotoPicker (onPhotoReady) or
 * from a multi-photo chooser (onActivityResult), and each is uploaded with its own callback that
 * appends the returned attachment. Deletes and the final order save share accept, told apart by
 * request id. The attachments list backs the grid adapter, and the static
 * DragGridView.fixedPosition is set from its size. The "完成" button sends the ids in their current
 * order and, on success, finishes.
 */
package com.solririo.merchant.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.PhotoAlbumAdapter;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.ShopImageResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.LifecycleListener;
import com.solririo.merchant.callback2.SettingChangeListener;
import com.solririo.merchant.photo.PhotoPicker;
import com.solririo.merchant.pojo.AttachmentBean;
import com.solririo.merchant.pojo.MerchantPhotoBean;
import com.solririo.merchant.ui.customview.DragGridView;
import com.solririo.merchant.ui.dialog.ActionSheetDialog;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.PermissionChecker;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPicManagerActivity extends BaseActivity2 implements ResultCallback<BaseResult>
                                                                    ,SettingChangeListener
                                                                    ,LifecycleListener
                                                                    ,PhotoPicker.PhotoPickCallback {

    /**
     * Shows the type text passed in as "mTypeStr".
     */
    @ViewInject(R.id.activity_picture_manage_name_tv)
    TextView nameText;

    @ViewInject(R.id.activity_picture_manage_pic_content_fl)
    FrameLayout picContentLayout;           //调整padding的容器

    @ViewInject(R.id.activity_picture_manage_pic_gridview)
    DragGridView gridView;                  //照片

    @ViewInject(R.id.activity_picture_manage_show_can_drag_tv)
    TextView dragHintText;                  //可拖拽提示

    /**
     * Attachments in display order; this order becomes the sort values in saveAttachmentOrder.
     */
    private List<AttachmentBean> attachments;
    private PhotoAlbumAdapter picAdapter;
    private MerchantPhotoBean photoBean;
    private String typeStr = "";
    private ActionSheetDialog chooseDialog;
    private PhotoPicker imagePicker;

    private int pendingAction;

    /**
     * Request id for the order save; a successful answer with this id in accept finishes the
     * screen.
     */
    private final int saveRequestCode = 0x88;
    /**
     * Request code for the multi-photo chooser started in pickFromAlbum and handled in
     * onActivityResult.
     */
    private final int chooseRequestCode = 0x2537;
    private String currentPath = "";
    private int startIndex = 1;
    /**
     * Appends the uploaded attachment, refreshes the grid and sets DragGridView.fixedPosition to
     * the adapter count minus one.
     */
    private void addAttachment(AttachmentBean attachmentBean){
        attachments.add(attachmentBean);
        picAdapter.notifyDataSetChanged();
        DragGridView.fixedPosition = picAdapter.getCount()-1;
    }

    /**
     * Uploads one file with an explicit sort value; a non-null result always shows its message,
     * and only a successful result with data adds a photo.
     */
    private void uploadPhotoAt(String filePath,int sort){
        currentPath = filePath;
        MerchantRequests.uploadShopImage(this, new ResultCallback<ShopImageResult>() {
            @Override
            public void accept(ShopImageResult result, int requestId) {
                if(result!=null) {
                    if (result.isOK()) {
                        AttachmentBean bean = result.getData();
                        if (bean != null) {
                            addAttachment(bean);
                        }
                    }
                    showToast( result.getMsg() );
                }
            }
        },typeStr, filePath,sort);
    }

    /**
     * Same as uploadPhotoAt, but the sort value is taken when called: with 4 photos it sends 5.
     */
    private void uploadPhoto(String filePath){
        currentPath = filePath;
        MerchantRequests.uploadShopImage(this, new ResultCallback<ShopImageResult>() {
            @Override
            public void accept(ShopImageResult result, int requestId) {
                if (result != null) {
                    if (result.isOK()) {
                        AttachmentBean bean = result.getData();
                         if (bean != null) {
                            addAttachment(bean);
                        }
                    }
                    showToast(result.getMsg());
                }
            }
        },typeStr, filePath,attachments.size() + 1);
    }

    private void initView(){
        setTitleText("照片管理");
        nameText.setText(typeStr);
        attachments = new ArrayList<>();
        // Copies into a new list, so adds and removes here do not change the bean's own list.
        attachments.addAll(photoBean.getAttachment());
        DragGridView.fixedPosition = attachments.size();
        picAdapter = new PhotoAlbumAdapter(this,attachments);
        gridView.setAdapter(picAdapter);
        picAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds every photo's remote path in grid order so the preview opens at the
                // tapped position and can page through all of them.
                List<String> urls = new ArrayList<String>();
                if (!DateUtils.isEmpty(attachments)){
                    for (int i = 0; i < attachments.size(); i++){
                        urls.add(attachments.get(i).getFileRemotePath());
                    }
                    PreviewPhotosActivity.startPreview(MyPicManagerActivity.this, urls, position);
                }
            }});
    }

    @Override
    public void onRangeChanged(int start, int end) {
        pendingAction = 3;
        chooseDialog.show();
    }

    private int deletePosition = -1;
    /**
     * Maps a delete's request id, which is the position at the time of deletion, to its
     * attachment; accept removes by object, so a shift in positions before the answer does not
     * remove the wrong photo.
     */
    private final Map<Integer, AttachmentBean> pendingDeletes = new HashMap<>();
    @Override
    public void accept(BaseResult result, int requestId) {
        // Ids found in pendingDeletes are handled as deletes before the save id is checked.
        if(result.isOK()){
            Logger.logObject((Object) "callback>success");
            if(pendingDeletes.containsKey(requestId)){
                attachments.remove(pendingDeletes.remove(requestId));
                picAdapter.notifyDataSetChanged();
            }else if (requestId == saveRequestCode){
                finish();
            }
            showToast(result.getMsg());
        }else{
            try {
                showToast( result.getMsg() );
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPhotoReady(String filePath) {
        uploadPhoto(filePath);
    }

    /**
     * Opens the camera or album choice dialog.
     */
    @Override
    public void onFirstChanged(int padding) {
        pendingAction = 1;
        chooseDialog.show();
    }

    @Override
    protected void onInitViews() {
        ViewUtils.inject(this);
        // Setup runs only when extras exist; without them the dialog, picker, list and adapter
        // stay null.
        if(getIntent().getExtras()!=null){
            typeStr = getIntent().getExtras().getString("mTypeStr");
            photoBean = (MerchantPhotoBean) getIntent().getExtras().getSerializable("bean");
            String[] buttons = new String[]{"照相机","手机相册","取消"};
            chooseDialog = new ActionSheetDialog(this,buttons);
            chooseDialog.setItems(buttons);
            imagePicker = new PhotoPicker(this,this);
            // Square crop, with the size capped at the screen width.
            imagePicker.setAspectRatio(10,10);
            imagePicker.setMaxSize(BasicApplication.getScreenWidth());
            //设置完成按钮
            setRightButton("完成",-1);
            initView();
        }
    }

    /**
     * Deletes the photo at that position on the server, using the position as the request id;
     * accept removes it from the list on success.
     */
    @Override
    public void onSecondChanged(int padding) {
        pendingAction = 2;
        deletePosition = padding;
        pendingDeletes.put(deletePosition, attachments.get(padding));
        MerchantRequests.deletePhoto(this,attachments.get(padding).getId(),deletePosition);
    }

    /**
     * Shows the drag hint from 3 upward and hides it below 3; the bottom padding is y60 above 3
     * and y220 otherwise, so 3 gives the hint with y220 and 4 gives y60.
     */
    @Override
    public void onThirdChanged(int padding) {
        if(padding>2 && !dragHintText.isShown()){
            dragHintText.setVisibility(View.VISIBLE);
        }
        if(padding<3){
            dragHintText.setVisibility(View.GONE);
        }
        if(padding>3) {
            picContentLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.x60), getResources().getDimensionPixelSize(R.dimen.y60),
                    getResources().getDimensionPixelSize(R.dimen.x60), getResources().getDimensionPixelSize(R.dimen.y60));
        }else{
            picContentLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.x60), getResources().getDimensionPixelSize(R.dimen.y60),
                    getResources().getDimensionPixelSize(R.dimen.x60), getResources().getDimensionPixelSize(R.dimen.y220));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the picker first, whatever its code; only the chooser code is
        // handled after that.
        imagePicker.onActivityResult(requestCode,resultCode,data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case chooseRequestCode:
                    if (resultCode == RESULT_OK) {
                        ArrayList<String> paths = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                        if(!CollectionUtils.isEmpty(paths)){
                            for (int i=0;i<paths.size();i++){
                                // Sort values continue after the current photos: with 3 photos and
                                // 2 picked paths, they get 4 and 5.
                                uploadPhotoAt(paths.get(i), attachments.size() + 1+i);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRightClick() {
        saveAttachmentOrder();
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_manage);
    }

    @Override
    public void onCameraSelected() {
        takePhoto();
    }

    @Override
    public void onAlbumSelected() {
        pickFromAlbum();
    }

    @Override
    public void onCancelSelected() {

    }

    /**
     * With no photos it finishes without a request; otherwise ids 12, 7 and 30 give "12,7,30" with
     * sorts "1,2,3", and accept finishes after a successful save.
     */
    public void saveAttachmentOrder(){
        if(DateUtils.isEmpty(attachments)){
            finish();
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder sorts = new StringBuilder();
        for (int i=0;i<attachments.size();i++){
            AttachmentBean bean = attachments.get(i);
            if(i!=0) {
                ids.append(",");
                sorts.append(",");
            }
            ids.append(bean.getId());
            sorts.append(i+1);
        }
        String idsStr = ids.toString();
        String sortsStr = sorts.toString();
        Logger.logObject((Object) (idsStr	+ sortsStr));
        if(!TextUtils.isEmpty(idsStr)&&!TextUtils.isEmpty(sortsStr)){
            MerchantRequests.updatePhotoSorts(this,idsStr,sortsStr, saveRequestCode);
        }
    }

    /**
     * 调用手机拍照
     */
    public void takePhoto() {
        // Without camera permission it only shows a toast and asks for nothing.
        StatisticsUtils.trackPage((Object) this, "照片管理点击拍照");
        PermissionChecker permissionChecker = new PermissionChecker();
        boolean isPermission = permissionChecker.hasPermission(this, Manifest.permission.CAMERA);
        if(isPermission){
            imagePicker.takePhoto();
        }else{
            showToast( "请开启相机使用权限" );
        }
    }

    /**
     * 从相册中获取
     */
    public void pickFromAlbum() {
        // The chooser limit is 10 minus the current count, so 7 photos allow 3 more; it is 10 when
        // the list is null.
        StatisticsUtils.trackPage((Object) this, "照片管理点击相册");
        Intent intent = new Intent("com.solririo.merchant.action.CHOSE_PHOTOS");
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT",attachments==null?10:(10-attachments.size()));
        startActivityForResult(intent,chooseRequestCode);
    }
}
