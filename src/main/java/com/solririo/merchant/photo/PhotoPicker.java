/*
 * Lets an Activity get a cropped photo from either the gallery or the camera. pickFromGallery or
 * takePhoto starts the system activity, and the host Activity must forward its onActivityResult
 * here. Each result is then handed to UCrop using the aspect ratio and max size set beforehand.
 * When the crop returns, the file path is given to PhotoPickCallback.onPhotoReady. imageUri holds
 * the camera output between takePhoto and its result, so the same instance must receive that
 * result.
 */
package com.solririo.merchant.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.OssImageUrl;
import com.solririo.merchant.util.PermissionChecker;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PhotoPicker {
    private String imagePath;
    private Uri imageUri;
    private PhotoPickCallback callback;

    private Activity activity;
    /**
     * The crop ratio defaults to square. maxSize is passed directly to withMaxResultSize, with a
     * default of 0.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int maxSize = 0;

    public PhotoPicker(Activity activity, PhotoPickCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Photo crop
     *
     * @param imageUri
     */
    private void cropImage(Uri imageUri) {

        // A null Uri skips cropping without any message. This happens for a camera result when
        // takePhoto never ran on this instance.
        if (imageUri != null) {

            UCrop.Options options = new UCrop.Options();
            options.setToolbarWidgetColor(activity.getResources().getColor(R.color.base_font_color));
            options.setToolbarColor(activity.getResources().getColor(R.color.apptheme));
            options.setStatusBarColor(activity.getResources().getColor(R.color.apptheme));
            options.setLogoColor(activity.getResources().getColor(R.color.base_font_color));
            options.setActiveWidgetColor(activity.getResources().getColor(R.color.base_font_color));

            // Each crop gets a new temporary output path from ImageCache.
            imagePath = ImageCache.createTempImagePath();
            UCrop.of(imageUri, Uri.parse(imagePath)).withOptions(options)
                    .withAspectRatio((float) aspectX, (float) aspectY)
                    //宽度，高度
                    .withMaxResultSize(maxSize, maxSize)
                    .start(activity);
        }
    }

    /**
     * getAlbumImage
     */
    public void pickFromGallery() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");

        // The request code 9112 is matched in onActivityResult as the gallery result.
        activity.startActivityForResult(intent, 9112);
    }


    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 设置宽高比例
     *
     * @param aspectX
     * @param aspectY
     */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }


    /**
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Checked before the RESULT_OK switch, because a crop error arrives with RESULT_ERROR
        // rather than RESULT_OK.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) { // 裁剪出错
            Toast.makeText(activity, R.string.msg_could_not_save_photo, Toast.LENGTH_SHORT).show();
            return;
        }

        // Cancelled or other non-OK results are ignored, apart from the crop error handled above.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {

                case UCrop.REQUEST_CROP: // 裁剪结果

                    if (callback != null) {
                        // The output Uri from UCrop is converted to a file path before it reaches
                        // the callback.
                        final Uri resultUri = UCrop.getOutput(data);
                        String realPhotoPath = OssImageUrl.getFilePathFromUri(activity, resultUri);
                        callback.onPhotoReady(realPhotoPath);
                    }
                    break;

                case 96: // 裁剪出错
                    Toast.makeText(activity, R.string.msg_could_not_save_photo, Toast.LENGTH_SHORT).show();

                    break;

                case 9112: // 相册

                    Uri uri = data.getData();

                    if (uri == null) {
                        Logger.logError("Fuck XIAO MI PHOTO");
                        break;
                    }
                    // When the gallery Uri resolves to a file path, a file Uri for that path is
                    // cropped instead; otherwise the original Uri is used.
                    String path = OssImageUrl.getFilePathFromUri(activity, uri);
                    if (path != null) {
                        uri = Uri.fromFile(new File(path));
                    }

                    cropImage(uri);
                    break;
                case 9113: // 拍照
                    // Crops whatever the camera wrote at the Uri chosen in takePhoto.
                    cropImage(imageUri);
                    break;
            }
        }
    }


    /**
     * Take photo
     */
    public void takePhoto() {
        // Without CAMERA permission, only a toast is shown and no capture starts.
        PermissionChecker checker = new PermissionChecker();
        if (checker.hasPermission(activity, Manifest.permission.CAMERA)) {

            Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            String path = ImageCache.createTempImagePath();
            // Kept in a field because case 9113 reads the result from this Uri, not from the
            // result Intent.
            imageUri = Uri.fromFile(new File(path));
            intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intents, 9113);
        } else {
            Toast.makeText(activity, "请开启相机使用权限", Toast.LENGTH_SHORT).show();
        }

    }


    public interface PhotoPickCallback {
        void onPhotoReady(String imagePath);
    }


}
