/*
 * Lets a merchant view and edit one credential category, chosen by the "showtype" extra. Types 0
 * and 1 show a single large photo tile with text fields, type 2 shows fixed front and back photo
 * slots with text fields, and types 3 and 4 show a multi-photo grid with a shared note. initData
 * injects views, reads the extras, creates the change-tracking lists, lays out the screen through
 * setupByType and loads existing records into aptitudeList, which the adapter displays. Photos
 * from the camera or album come back through onActivityResult, and onImageReady sends them either
 * to the front/back slots or into the grid lists. Grid edits are tracked in newList, changedList
 * and removedList so MySubimtClick can send only the differences, and accept closes the screen
 * after a successful reply.
 */
package com.solririo.merchant.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.PhotoAlbumAdapter2;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.DateListener;
import com.solririo.merchant.callback2.LifecycleListener;
import com.solririo.merchant.callback2.SettingChangeListener;
import com.solririo.merchant.pojo.Aptitude;
import com.solririo.merchant.ui.dialog.ActionSheetDialog;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.gridview.MyGridView;
import com.solririo.merchant.ui.popup.DatePickerPopup;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.OssImageUrl;
import com.solririo.merchant.util.PermissionChecker;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.photo.PhotoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the target for several callback interfaces at once; the grid-related callbacks take
 * positions that index directly into aptitudeList.
 */
public class MyCommonUploadingActivity extends BaseActivity2 implements TextView.OnEditorActionListener, ResultCallback<BaseResult>,
        SettingChangeListener, LifecycleListener, DateListener, PhotoPicker.PhotoPickCallback {
    /**
     * Wraps the same list instance as aptitudeList, so changing that list and calling
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private PhotoAlbumAdapter2 photoAdapter;

    /**
     * Backs the grid. For types 0-2 it holds mainInfo at index 0; for types 3 and 4 it holds a
     * copy of existingList plus photos added locally.
     */
    private List<Aptitude> aptitudeList;

    /**
     * Image locations for the two type-2 slots: a stored path taken from the extras, a local file
     * path after picking, or an empty string after a reset; submitting requires both to be
     * non-empty.
     */
    private String frontPath, backPath;

    private DatePickerPopup datePicker;
    /**
     * Records from the "infos" extra, read only for types 3 and 4. It is replaced by an empty list
     * when absent, and its first element supplies the shared note, the creation time and the
     * review state.
     */
    private ArrayList<Aptitude> existingList;
    /**
     * Server-side items the user deleted; only their ids are sent, joined by joinAptitudeIds.
     */
    private List<Aptitude> removedList;
    /**
     * Items added on this screen, all with id -2; only their paths are sent, joined by
     * joinImagePaths.
     */
    private List<Aptitude> newList;
    /**
     * Server-side items whose photo was replaced in place; the contains check in updateLocalPhoto
     * keeps each item in it only once.
     */
    private List<Aptitude> changedList;
    private boolean isBusiness;

    /**
     * The date field tapped most recently; onDateSelected writes the chosen date into it.
     */
    private EditText dateTarget;

    private ActionSheetDialog photoDialog;

    @ViewInject(R.id.ac_common_all_sv)
    ScrollView scrollView;

    @ViewInject(R.id.activity_common_uploading_image_create_tv)
    TextView uploadTimeLabel;

    @ViewInject(R.id.activity_common_uploading_image_create_time_tv)
    TextView createTimeView;

    @ViewInject(R.id.activity_common_uploading_image_state_ll)
    LinearLayout stateLayout;

    @ViewInject(R.id.activity_common_uploading_image_state_name_tv)
    TextView stateNameView;

    @ViewInject(R.id.activity_common_uploading_image_state_reason_tv)
    TextView stateReasonView;

    @ViewInject(R.id.activity_common_uploading_images_grid_ll)
    LinearLayout imagesGridLayout;

    @ViewInject(R.id.activity_common_uploading_image_gridview)//方形网格
            MyGridView photoGrid;

    @ViewInject(R.id.activity_common_uploading_image_idcard_zf_ll)
    LinearLayout idCardFaceLayout;

    @ViewInject(R.id.activity_common_uploading_image_gridview_ll)//身份证多张图框
            LinearLayout photoGridLayout;

    @ViewInject(R.id.item_photo_album_content_img_z)//身份证正面
            ImageView frontPhotoView;

    @ViewInject(R.id.item_photo_album_delete_img_z)//删除身份证正面
            ImageView frontDeleteView;

    @ViewInject(R.id.item_photo_album_content_img_f)//身份证反面
            ImageView backPhotoView;

    @ViewInject(R.id.item_photo_album_delete_img_f)//删除身份证反面
            ImageView backDeleteView;

    @ViewInject(R.id.activity_common_uploading_image_explain_ll)//特殊资质说明
            LinearLayout explainLayout;

    @ViewInject(R.id.activity_common_uploading_image_explain_edittext)//特殊资质说明
            EditText explainEdit;

    @ViewInject(R.id.activity_common_uploading_image_input_content_ll)//输入框
            LinearLayout inputContentLayout;

    @ViewInject(R.id.activity_common_uploading_image_input_content_first_name_tv)
    TextView firstNameView;

    @ViewInject(R.id.activity_common_uploading_image_input_content_first_edit)
    EditText firstEdit;

    @ViewInject(R.id.activity_common_uploading_image_input_content_second_name_tv)
    TextView secondNameView;

    @ViewInject(R.id.activity_common_uploading_image_input_content_second_edit)
    EditText secondEdit;

    @ViewInject(R.id.activity_common_uploading_image_input_content_third_name_tv)
    TextView thirdNameView;

    @ViewInject(R.id.activity_common_uploading_image_input_content_third_edit)
    EditText thirdEdit;

    @ViewInject(R.id.activity_common_uploading_image_input_content_fouth_ll)
    LinearLayout fourthLayout;

    @ViewInject(R.id.activity_common_uploading_image_input_content_fouth_name_tv)
    TextView fourthNameView;

    @ViewInject(R.id.activity_common_uploading_image_input_content_fouth_edit)
    EditText fourthEdit;

    @ViewInject(R.id.activity_common_uploading_image_submit_btn)
    Button submitButton;

    /**
     * Stays -1 until initData reads the extras. It selects the layout in setupByType, the branch
     * in MySubimtClick, and slot mode (value 2) in onImageReady.
     */
    private int showType = -1;
    /**
     * Single record for types 0-2, from the "info" extra; when null the fields are not prefilled.
     */
    private Aptitude mainInfo = null;
    private Aptitude backInfo = null;
    /**
     * Set only in fillFields, when isBusiness is set and showType is below 3, to whether the
     * record's end time is at or before now. Together with those two conditions it gates the
     * click, remove and replace handlers, and it is passed to setFormEnabled.
     */
    private boolean locked = false;
    /**
     * Grid index whose photo is being replaced; -1 means the next picked photo is appended. It is
     * set in onRangeChanged and reset after a replacement or a removal.
     */
    private int editPosition=-1;
    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both checks are needed because getCurrentFocus returns null when nothing has focus, and
        // a focused view may not yet be attached to a window.
        if (m.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 将图像按id组成以逗号分隔的字符串
     */
    private String joinAptitudeIds(List<Aptitude> infos) {
        String result = "";
        String str = "";
        // If DateUtils.isEmpty reports the list empty, the empty string is returned. Otherwise ids
        // 5, 9 and 12 produce "5,9,12".
        if (!DateUtils.isEmpty(infos)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < infos.size(); i++) {
                sb.append(infos.get(i).getId());
                // The comma is skipped after the last id, so there is no trailing separator.
                if (i != infos.size() - 1)
                    sb.append(",");
            }
            str = sb.toString();
            result = str;
        }
        return result;
    }

    /**
     * columCount caps how many items the adapter allows, and nColumns sets the grid's column
     * count. Because explainLayout is always hidden here, types 3 and 4 show it again after this
     * call.
     */
    private void setupGrid(int columCount, int nColumns, boolean needMoreTexts) {
        photoAdapter.setMaxCount(columCount);
        photoGrid.setNumColumns(nColumns);
        if (!needMoreTexts) {
            idCardFaceLayout.setVisibility(View.GONE);
        } else {
            idCardFaceLayout.setVisibility(View.VISIBLE);
        }
        explainLayout.setVisibility(View.GONE);
        // The adapter is attached only after its maximum count has been set.
        photoGrid.setAdapter(photoAdapter);
    }

    private void onImageUriPicked(Uri uri) {
        // The path may be null when a content URI has no data column. The decoded bitmap is used
        // only by the type-2 slots; the grid keeps just the path.
        String path = getPathFromUri(getApplicationContext(), uri);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        onImageReady(path, bitmap);
    }

    /**
     * Sets the value of the given edit text of display time in the format, the
     * input time is stored as a long in milliseconds
     */
    private void setEditTime(EditText editText, String timeInMillis) {
        String timeStr = timeInMillis;
        // The input must be a decimal millisecond string, e.g. "1700000000000", which
        // DateUtils.formatDate turns into display text. Non-numeric text is logged and shown
        // unchanged, and null becomes an empty string.
        if (timeInMillis == null) {
            timeStr = "";
        } else
            try {
                timeStr = DateUtils.formatDate((Object) Long.valueOf(Long.parseLong(timeInMillis)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        editText.setText(timeStr);
        // The field is made non-focusable but clickable, so a tap opens the date picker instead of
        // the keyboard.
        editText.setFocusable(false);
        editText.setClickable(true);
    }

    /**
     * Load the image within a URL
     */
    private void loadImage(ImageView view, String url) {
        if (url != null) {
            // Stored URLs are requested at the size given by the x420/y420 dimension resources; a
            // null URL passes an empty string, which replaces whatever the view showed before.
            ImageCache.displayImage(this, view, OssImageUrl.buildUrlWithSize(url, R.dimen.x420, R.dimen.y420));
        } else {
            ImageCache.displayImage(this, view, "");
        }
    }

    /**
     * Set the given text view with the given text, if text is null, empty title is used
     */
    private void setTextOrEmpty(TextView view, String str) {
        if (str == null)
            str = "";
        view.setText(str);
    }

    private void onImageReady(String path, Bitmap bmp) {
        // Type 2 fills whichever slot photoSlot names. Every other type appends to the grid when
        // editPosition is -1 and otherwise replaces the photo at editPosition.
        if (showType == 2) {
            showPhoto(path, bmp);
        } else {
            if (editPosition == -1)
                addLocalAptitude(path);
            else
                updateLocalPhoto(path);
        }
    }

    /**
     * Checks if the any of the edit texts are empty
     *
     * @return true if at least one of the edit texts is empty
     */
    private boolean anyEmpty(String... str) {
        boolean result = false;
        // Stops at the first null or empty argument; ("a", "", "b") returns true after the second
        // element. A null array makes the loop throw, which is caught, so the result stays false.
        try {
            for (String editText : str) {
                if (TextUtils.isEmpty(editText)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins a group of images into a single string with the pattern of image1|image2|image3
     */
    private String joinImagePaths(List<Aptitude> imgs) {
        String result = null;
        // Only paths that do not start with "http" are joined, so already-uploaded images are left
        // out; ["/a.jpg", "/b.jpg"] gives "/a.jpg|/b.jpg". An empty or null list gives null, and
        // an item with a null path throws.
        if (imgs != null && imgs.size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < imgs.size(); i++) {
                if (!imgs.get(i).getImgPath().startsWith("http"))
                    if (i == imgs.size() - 1) {
                        sb.append(imgs.get(i).getImgPath());
                    } else {
                        sb.append(imgs.get(i).getImgPath());
                        sb.append("|");
                    }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Load an image within provided path/url
     */
    private void loadImageDirect(ImageView view, String url) {
        // Passes the path unchanged, with no size suffix, which suits local files.
        ImageCache.displayImage(this, view, url);
    }

    private void addLocalAptitude(String path) {
        Aptitude aptitude = new Aptitude();
        aptitude.setImgPath(path);
        // -2 marks a photo that has not been uploaded yet
        aptitude.setId(-2);
        // The same object goes into both lists, so onSecondChanged can later remove it from
        // newList by identity.
        newList.add(aptitude);
        aptitudeList.add(aptitude);
        Logger.logObject(photoAdapter.getCount());
        photoAdapter.notifyDataSetChanged();
    }

    private void showPhoto(String path, Bitmap bmp) {
        // The decoded bitmap is shown when available; if decoding failed, the raw path goes
        // through ImageCache instead. The path is stored either way for submission. Slot values
        // other than 1 and 2 do nothing.
        if (photoSlot == 1) {
            frontPhotoView.setPadding(0, 0, 0, 0);
            if (bmp != null) {
                frontPhotoView.setImageBitmap(bmp);
            } else {
                loadImageDirect(frontPhotoView, path);
            }
            this.frontPath = path;

            frontDeleteView.setVisibility(View.VISIBLE);
        } else if (photoSlot == 2) {
            backPhotoView.setPadding(0, 0, 0, 0);
            backPhotoView.setImageBitmap(bmp);
            if (bmp != null) {
                backPhotoView.setImageBitmap(bmp);
            } else {
                loadImageDirect(backPhotoView, path);
            }
            this.backPath = path;
            backDeleteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the enabled and focusable status of all the edit text views, and decides
     * the visibility of the submit button accordingly
     */
    private void setFormEnabled(boolean enabled) {
        firstEdit.setEnabled(enabled);
        firstEdit.setFocusable(enabled);
        secondEdit.setEnabled(enabled);
        secondEdit.setFocusable(enabled);
        thirdEdit.setEnabled(enabled);
        thirdEdit.setFocusable(enabled);
        fourthEdit.setEnabled(enabled);
        fourthEdit.setFocusable(enabled);
        // The submit button follows the same flag as the fields, so a disabled form cannot be
        // saved.
        if (enabled) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    private void updateLocalPhoto(String path) {
        if(editPosition != -1) {
            // The item is changed in place, so the adapter shows the new path without the list
            // being rebuilt. Local items (id -2) are already in newList and carry the new path
            // with them, so only server items are recorded as changed.
            Aptitude item = aptitudeList.get(editPosition);
            item.setImgPath(path);
            if (item.getId() != -2 && !changedList.contains(item))
                changedList.add(item);
            // Reset so that the next picked photo is appended rather than replacing this one
            // again.
            editPosition=-1;
        }
        Logger.logObject(photoAdapter.getCount());
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses the type-2 slot (1 front, 2 back) that receives the next picked photo; MyClick sets
     * it.
     */
    private int photoSlot = 1;

    /**
     * Changes the layout of the activity according to the passed in type
     */
    private void setupByType(int type) {
        // Types 0 and 1 use a one-column grid holding a single large tile, type 2 hides the grid
        // in favour of the front/back slots, and types 3 and 4 allow 10 and 30 photos in two
        // columns. A value outside 0-4, such as the initial -1, skips the layout switch but still
        // runs fillFields.
        switch (type) {
            case 0:
                photoGridLayout.setVisibility(View.GONE);
                setHeadTitle("营业执照");
                setupGrid(1, 1, false);
                photoGrid.setColumnWidth(dimenPixel(R.dimen.x920));
                photoAdapter.setItemStyle(0);
                // The image area is given the fixed y800 height instead of wrapping its content.
                LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenPixel(R.dimen.y800));
                imagesGridLayout.setLayoutParams(size);
                break;
            case 1:
                photoGridLayout.setVisibility(View.GONE);
                setHeadTitle("餐饮服务许可证");
                setupGrid(1, 1, false);
                photoAdapter.setItemStyle(0);
                photoGrid.setColumnWidth(dimenPixel(R.dimen.x920));
                LinearLayout.LayoutParams imgSize = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenPixel(R.dimen.y800));
                imagesGridLayout.setLayoutParams(imgSize);
                break;
            case 2:
                setHeadTitle("法人证件照");
                setupGrid(2, 2, true);
                photoGrid.setVisibility(View.GONE);
                photoGridLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams imgSize2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenPixel(R.dimen.y800));
                imagesGridLayout.setLayoutParams(imgSize2);
                // Values from the extras override any current paths. This runs once, from
                // initViews, before any photo is picked.
                if (mainInfo != null)
                    frontPath = mainInfo.getImgPath();
                if (backInfo != null)
                    backPath = backInfo.getImgPath();
                // An empty path leaves the placeholder and keeps the delete icon hidden.
                if (!TextUtils.isEmpty(frontPath)) {
                    frontPhotoView.setPadding(0, 0, 0, 0);
                    loadImage(frontPhotoView, frontPath);
                    frontDeleteView.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(backPath)) {
                    backPhotoView.setPadding(0, 0, 0, 0);
                    loadImage(backPhotoView, backPath);
                    backDeleteView.setVisibility(View.VISIBLE);
                }

                break;
            case 3:
                setHeadTitle("特殊资质");
                setupGrid(10, 2, false);
                photoAdapter.setItemStyle(1);
                photoGrid.setColumnWidth(dimenPixel(R.dimen.x420));
                photoGridLayout.setVisibility(View.GONE);
                explainLayout.setVisibility(View.VISIBLE);
                inputContentLayout.setVisibility(View.GONE);
                // The note is shared by the whole list and is read from its first record only.
                if (!DateUtils.isEmpty(existingList))
                    setTextOrEmpty(explainEdit, existingList.get(0).getMemo());
                break;
            case 4:
                setHeadTitle("菜单");
                setupGrid(30, 2, false);
                photoAdapter.setItemStyle(1);
                photoGrid.setColumnWidth(dimenPixel(R.dimen.x420));
                photoGridLayout.setVisibility(View.GONE);
                explainLayout.setVisibility(View.VISIBLE);
                inputContentLayout.setVisibility(View.GONE);

                explainEdit.setHint("请输入菜单说明");
                if (!DateUtils.isEmpty(existingList))
                    setTextOrEmpty(explainEdit, existingList.get(0).getMemo());
                break;
        }
        // Runs after the layout switch so that the labels and values land in fields that are
        // already visible.
        fillFields(type);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the review state and fills the input fields according to the passed in type
     */
    private void fillFields(int type) {
        try {
            // The failure banner is shown from mainInfo and then again from existingList's first
            // record, so for types 3 and 4 the list's reason is the one left showing.
            if (mainInfo != null) {
                if ("-1".equals(mainInfo.getSate())) {
                    stateLayout.setVisibility(View.VISIBLE);
                    stateNameView.setTextColor(getResources().getColor(R.color.font_e9333b));
                    stateNameView.setText("审核失败");
                    stateReasonView.setTextColor(getResources().getColor(R.color.font_e9333b));
                    setTextOrEmpty(stateReasonView, mainInfo.getFailReason());
                }
                if (isBusiness && showType < 3) {
                    uploadTimeLabel.setText("上传时间");
                    // The create and end times must be numeric strings here, because only
                    // Resources.NotFoundException is caught in this method and parse errors reach
                    // the caller.
                    setTextOrEmpty(createTimeView, DateUtils.formatDate(Long.valueOf(mainInfo.getCreateTime())));
                    // Example: an end time 1000 ms before now makes locked true, so
                    // setFormEnabled(true) enables the fields and shows the submit button.
                    locked = Long.parseLong(mainInfo.getEndTime()) <= System.currentTimeMillis();
                    setFormEnabled(locked);
                }
            }
            if (!DateUtils.isEmpty(existingList)) {
                uploadTimeLabel.setText("上传时间");
                setTextOrEmpty(createTimeView, DateUtils.formatDate(Long.valueOf(existingList.get(0).getCreateTime())));
                if ("-1".equals(existingList.get(0).getSate())) {
                    stateLayout.setVisibility(View.VISIBLE);
                    stateNameView.setTextColor(getResources().getColor(R.color.font_e9333b));
                    stateNameView.setText("审核失败");
                    stateReasonView.setTextColor(getResources().getColor(R.color.font_e9333b));
                    setTextOrEmpty(stateReasonView, existingList.get(0).getFailReason());
                }
            }
            // Each type places its values in different fields, and MySubimtClick reads first to
            // fourth by the same positions, so the two methods must be changed together.
            switch (type) {
                case 0:
                    firstNameView.setText("公司名称");
                    firstEdit.setHint("请输入公司名称");
                    secondNameView.setText("证件编码");
                    secondEdit.setHint("请输入证件编码");
                    thirdNameView.setText("有效期");
                    thirdEdit.setHint("请输入证件有效期");
                    fourthNameView.setText("地址");
                    fourthEdit.setHint("请输入详细地址");
                    if (mainInfo != null) {
                        setTextOrEmpty(firstEdit, mainInfo.getName());
                        setTextOrEmpty(secondEdit, mainInfo.getCode());
                        setEditTime(thirdEdit, mainInfo.getEndTime());
                        setTextOrEmpty(fourthEdit, mainInfo.getAddress());
                    }
                    // Set again here because setEditTime runs only when mainInfo is present; this
                    // way the date picker still replaces the keyboard for an empty form.
                    thirdEdit.setFocusable(false);
                    thirdEdit.setOnClickListener(new DatePickClickListener());
                    break;
                case 1:
                    firstNameView.setText("有效期");
                    secondNameView.setText("地址");
                    thirdNameView.setText("编码");
                    firstEdit.setHint("请输入证件有效期");
                    secondEdit.setHint("请输入详细地址");
                    thirdEdit.setHint("请输入证件编码");

                    if (mainInfo != null) {
                        setEditTime(firstEdit, mainInfo.getEndTime());
                        setTextOrEmpty(secondEdit, mainInfo.getAddress());
                        setTextOrEmpty(thirdEdit, mainInfo.getCode());
                    }
                    fourthLayout.setVisibility(View.GONE);
                    firstEdit.setFocusable(false);
                    firstEdit.setOnClickListener(new DatePickClickListener());
                    break;
                case 2:
                    firstNameView.setText("证件号");
                    secondNameView.setText("姓名");
                    thirdNameView.setText("有效期");
                    firstEdit.setHint("请输入证件号");
                    secondEdit.setHint("请输入法人姓名");
                    thirdEdit.setHint("请输入证件有效期");
                    if (mainInfo != null) {
                        setTextOrEmpty(firstEdit, mainInfo.getCode());
                        setTextOrEmpty(secondEdit, mainInfo.getName());
                        setEditTime(thirdEdit, mainInfo.getEndTime());
                    }
                    fourthLayout.setVisibility(View.GONE);
                    thirdEdit.setOnClickListener(new DatePickClickListener());
                    thirdEdit.setFocusable(false);
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the corresponding pixel size of the given dimension id
     *
     * @param id Android dimension id
     */
    private int dimenPixel(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    private void initViews() {
        // The three options of the photo source sheet, in display order.
        String[] labels = {"照相机", "手机相册", "取消"};
        photoDialog = new ActionSheetDialog(this, labels);
        photoDialog.setItems(labels);
        fourthEdit.setOnEditorActionListener(this);
        explainEdit.setOnEditorActionListener(this);
        submitButton.setText("保存");
        datePicker = new DatePickerPopup(this);
        // The list and the adapter must exist before setupByType runs, because setupGrid
        // configures photoAdapter.
        aptitudeList = new ArrayList<>();
        photoAdapter = new PhotoAlbumAdapter2(this, aptitudeList);
        setupByType(showType);

        // Touching the scroll area hides the keyboard; returning false lets the scroll view still
        // handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    /**
     * Fills the grid with the existing photos
     */
    private void loadAptitudeList() {
        // Types 3 and 4 replace the grid contents with the existing records. For types 0-2
        // existingList is always the fresh empty list, so this method runs only when mainInfo is
        // non-null and appends it as the single tile.
        if (showType == 3 || showType == 4) {
            if (!DateUtils.isEmpty(existingList)) {
                aptitudeList.clear();
                aptitudeList.addAll(existingList);
            }
        } else {
            aptitudeList.add(mainInfo);
        }
        photoAdapter.notifyDataSetChanged();
    }

    private String newImagePath() {
        // Names the file by the current time in milliseconds inside the ImageCache directory, e.g.
        // "<dir>1700000000000.jpg".
        return ImageCache.getImageDir() + System.currentTimeMillis() + ".jpg";
    }

    private void resetBackPhoto() {
        // The 120 px padding insets the placeholder icon again. The empty path makes the type-2
        // submit check ask for a photo.
        backPhotoView.setPadding(120, 120, 120, 120);
        backPhotoView.setImageResource(R.drawable.icon_img_add_220);
        backDeleteView.setVisibility(View.GONE);
        backPath = "";
    }

    private void resetFrontPhoto() {
        frontPhotoView.setPadding(120, 120, 120, 120);
        frontPhotoView.setImageResource(R.drawable.icon_img_add_220);
        frontDeleteView.setVisibility(View.GONE);
        frontPath = "";
    }

    /**
     * Checks whether the new, removed and changed image lists are all empty
     *
     * @return true if the three lists are all empty
     */
    private boolean isNothingUploaded() {
        // True only when no photo was added, removed or replaced during this visit.
        return DateUtils.isEmpty(newList) && DateUtils.isEmpty(removedList) && DateUtils.isEmpty(changedList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View injection and data loading happen in initData, not here.
        setContentView(R.layout.activity_common_uploading_image);
    }

    @OnClick({
            R.id.item_photo_album_content_img_z,
            R.id.item_photo_album_delete_img_z,
            R.id.item_photo_album_content_img_f,
            R.id.item_photo_album_delete_img_f})
    public void MyClick(View view) {
        // The tip is shown and the click ignored only when isBusiness is set, the type is below 3
        // and locked is false; for any other case the click goes through.
        if (showType < 3 && isBusiness && !locked) {
            showTip("审核通过，不能编辑！");
            return;
        }
        switch (view.getId()) {
            case R.id.item_photo_album_content_img_z:
                photoDialog.show();
                // The slot value is read only when the picked photo returns, so setting it after
                // showing the dialog is enough.
                photoSlot = 1;
                break;
            case R.id.item_photo_album_delete_img_z:
                confirmDeletePhoto(true);
                break;
            case R.id.item_photo_album_content_img_f:
                photoDialog.show();
                photoSlot = 2;
                break;
            case R.id.item_photo_album_delete_img_f:
                confirmDeletePhoto(false);
                break;
        }
    }

    @Override
    protected void initData() {
        // Injection must come before initViews and setupByType, because the annotated view fields
        // are null until then.
        ViewUtils.inject(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The type defaults to 0 when the extra is missing.
            showType = extras.getInt("showtype", 0);
            mainInfo = extras.getParcelable("info");
            isBusiness = extras.getBoolean("isBussiness", false);
            if (showType == 2)
                backInfo = extras.getParcelable("back");
            Logger.logObject(mainInfo);
            Logger.logObject(backInfo);
            // All three tracking lists start empty, so isNothingUploaded is true until the user
            // edits the grid.
            removedList = new ArrayList<>();
            newList = new ArrayList<>();
            changedList = new ArrayList<>();
            if (showType == 3 || showType == 4)
                existingList = extras.getParcelableArrayList("infos");
            if (DateUtils.isEmpty(existingList))
                existingList = new ArrayList<>();
            initViews();
            // Skipped when there is nothing to show, so the grid keeps only what setupByType
            // placed there.
            if (mainInfo != null || !DateUtils.isEmpty(existingList))
                loadAptitudeList();
        }
    }

    public void MySubimtClick(View view) {
        try {


            String first = firstEdit.getText().toString().trim();//放进字符串
            String second = secondEdit.getText().toString().trim();
            String third = thirdEdit.getText().toString().trim();
            String fourth = fourthEdit.getText().toString().trim();
            Logger.logObject(aptitudeList.size());
            // Each type checks its own required inputs, then sends its request with its own
            // trailing code (20-24).
            switch (showType) {
                case 0:
                    StatisticsUtils.trackPage((Object) this, "营业执照上传事件");
                    if (anyEmpty(first, second, third, fourth)) {
                        showTip("未输入完整！");
                        return;
                    }
                    // When aptitudeList is empty, both this check and the else branch below give
                    // the same tip; a send needs at least one item, and only index 0 is sent,
                    // matching the single-tile grid.
                    if (isNothingUploaded() && DateUtils.isEmpty(aptitudeList)) {
                        showTip("请上传照片！");
                        return;
                    }
                    if (!DateUtils.isEmpty(aptitudeList)) {
                        MerchantRequests.updateBusinessInfo(this, first, aptitudeList.get(0).getImgPath(), second, third, fourth, null, null, null,null, 20);
                        return;
                    } else {
                        showTip("请上传照片！");
                        return;
                    }
                case 1:
                    StatisticsUtils.trackPage((Object) this, "餐饮服务许可上传事件");
                    if (anyEmpty(first, second, third)) {
                        showTip("未输入完整！");
                        return;
                    }
                    if (isNothingUploaded() && DateUtils.isEmpty(aptitudeList)) {
                        showTip("请上传照片！");
                        return;
                    }
                    if (!DateUtils.isEmpty(aptitudeList)) {
                        // The arguments are reordered to match type 0's positions: code (third),
                        // then validity (first), then address (second), because fillFields labels
                        // the type-1 fields in a different order.
                        MerchantRequests.updateBusinessInfo(this, null, aptitudeList.get(0).getImgPath(), third, first, second, null, null, null,null, 21);
                        return;
                    } else {
                        showTip("请上传照片！");
                        return;
                    }
                case 2:
                    StatisticsUtils.trackPage((Object) this, "法人证件照上传事件");
                    if (anyEmpty( first, second, third)) {
                        showTip("未输入完整！");
                        return;
                    }
                    // Both slot paths must be set; a reset slot holds an empty string, which fails
                    // this check.
                    if (anyEmpty(backPath, frontPath)) {
                        showTip("请上传照片！");
                        return;
                    }


                    // Sends name (second), code (first) and validity (third) in the same positions
                    // as the other types, with the two slot paths near the end.
                    MerchantRequests.updateBusinessInfo(this, second, null, first, third, null, null, null, frontPath, backPath, 22);
                    return;
                case 3:
                    StatisticsUtils.trackPage((Object) this, "特殊资质上传事件");
                    String specifyTxt = explainEdit.getText().toString().trim();
                    // With no photo changes and an empty note, a fixed marker string is sent and
                    // the screen closes at once without waiting for the reply. With a note, only
                    // the note is sent.
                    if (isNothingUploaded()) {
                        if (TextUtils.isEmpty(specifyTxt)) {
                            MerchantRequests.updateAptitudes(this, "", null, "", "@-1", null, 23);
                            finish();
                            return;
                        }
                        MerchantRequests.updateAptitudes(this, null, null, null, specifyTxt, null, 23);
                        return;
                    }
                    // Example: two local paths in newList and one removed record with id 7 send
                    // "p1|p2", the changed items, and "7".
                    MerchantRequests.updateAptitudes(this, joinImagePaths(newList), changedList, joinAptitudeIds(removedList), specifyTxt, null, 23);
                    return;
                case 4:
                    StatisticsUtils.trackPage((Object) this, "菜单上传事件");
                    String menu = explainEdit.getText().toString().trim();
                    if (isNothingUploaded()) {
                        if (TextUtils.isEmpty(menu)) {
                            MerchantRequests.updateAptitudes(this, "", null, "", "@-1", null, 24);
                            finish();
                            return;
                        }
                        // Same as type 3, except empty strings are passed where type 3 passes
                        // null.
                        MerchantRequests.updateAptitudes(this, "", null, "", menu, null, 24);
                        return;
                    }
                    MerchantRequests.updateAptitudes(this, joinImagePaths(newList), changedList, joinAptitudeIds(removedList),
                            menu, null, 24);
                    return;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showTip("保存失败");
            return;
        }
        // Reached only through the default branch, when showType is not 0-4.
        showTip("未输入完整！");

    }

    /**
     * Remembers which field was tapped, then opens the shared picker with the bounds 2017 and
     * 2040; the chosen date comes back through onDateSelected.
     */
    class DatePickClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            dateTarget = (EditText) view;
            datePicker.showForRange(2017, 2040);
        }
    }

    public String getPathFromUri(Context context, Uri uri) {
        // A URI with no scheme or a file scheme gives its path directly, and a content URI gives
        // the first row's data column. Any other scheme, a missing row or a missing column returns
        // null. The cursor is closed whenever the query returned one.
        String result = null;
        if (uri == null) {
            return null;
        }
        String schema = uri.getScheme();
        if (schema == null) {
            result = uri.getPath();
            return result;
        }
        if (ContentResolver.SCHEME_FILE.equals(schema)) {
            result = uri.getPath();
            return result;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(schema)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        result = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onPhotoReady(String path) {

    }


    @Override
    public void onDateSelected(Date date) {
        // Does nothing if no date field has been tapped yet.
        String timeStr = DateUtils.formatDate((Object) date);
        if (dateTarget != null) {
            dateTarget.setText(timeStr);
        }
    }

    @Override
    public void onFirstChanged(int range) {
        // Leaves editPosition unchanged, so the picked photo is appended unless a replacement is
        // still pending.
        photoDialog.show();
    }

    @Override
    public void onSecondChanged(int position) {
        Logger.logObject((Object) ("position:" + position));
        if (showType < 3 && isBusiness && !locked) {
            showTip("审核通过，不能编辑！");
            return;
        }
        // Server items go to removedList so their ids are sent. Local items are dropped from
        // newList so they are never uploaded.
        Aptitude info = aptitudeList.remove(position);
        if (info.getId() != -2) {
            removedList.add(info);
        } else {
            newList.remove(info);
        }
        Logger.logObject(aptitudeList);
        photoAdapter.notifyDataSetChanged();
        // Reset because removing an item shifts the indices after it, so a pending replacement
        // position would point at the wrong item.
        editPosition = -1;
    }

    @Override
    public void onRangeChanged(int position, int range) {
        if (showType < 3 && isBusiness && !locked) {
            showTip("审核通过，不能编辑！");
            return;
        }
        // The stored index is used when the picked photo returns, and updateLocalPhoto then
        // replaces that item's photo.
        editPosition = position;
        photoDialog.show();
    }

    @Override
    public void onThirdChanged(int count) {
        Logger.logObject((Object) ("count:" + count));
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void accept(BaseResult response, int code) {
        // A null reply and a rejected reply both keep the screen open so the user can retry.
        if (response == null) {
            showTip("保存失败");
            return;
        }
        if (!response.isOK()) {
            try {
                showTip(response.getMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Every request code is handled the same way: show the server message and close.
        switch (code) {
            default:
                showTip(response.getMsg());
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the album request and 545 the camera request from the methods below. For the
        // camera, the returned intent is not read, because the photo was written to cameraUri.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 101:
                    if (data.getData() != null) {
                        onImageUriPicked(data.getData());
                    }
                    break;
                case 545:
                    onImageUriPicked(cameraUri);
                    break;
            }
    }

    private void confirmDeletePhoto(final boolean isFrontPhoto) {
        // The slot is cleared only after confirmation; no callback is passed for the negative
        // button.
        DialogHelper.showConfirmDialog(context, "确定要删除该照片吗？", "", new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm(DialogInterface dialog, View v) {
                if (isFrontPhoto) {
                    resetFrontPhoto();
                } else {
                    resetBackPhoto();
                }
                dialog.dismiss();
            }
        }, null);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the system still run its default handling of the action.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            hideKeyboard();
        }
        return false;
    }

    @Override
    public void onCameraSelected() {
        openCamera();
    }

    @Override
    public void onAlbumSelected() {
        openAlbum();
    }

    @Override
    public void onCancelSelected() {

    }

    /**
     * Set by openCamera before capture and read back when the camera returns.
     */
    Uri cameraUri = null;
    String cameraPath = "";

    public void openCamera() {
        StatisticsUtils.trackPage((Object) this, "点击打开相机");
        PermissionChecker checkUtil = new PermissionChecker();
        // Only checks the permission; if it is missing, a tip is shown and nothing is requested.
        if (checkUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraPath = newImagePath();
            // Uses a file-scheme URI, which getPathFromUri resolves straight to cameraPath.
            cameraUri = Uri.fromFile(new File(cameraPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, 545);
        } else {
            showTip("请开启相机使用权限");
        }

    }

    public void openAlbum() {
        StatisticsUtils.trackPage((Object) this, "点击打开相册");
        // Wrapped in a chooser so the user can pick which app supplies the image; the result
        // returns under code 101.
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(getAlbum, "请选择图片"), 101);
    }

}
