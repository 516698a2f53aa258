/*
 * Offers camera, album and cancel as an action sheet, registers itself as the sheet's listener,
 * and forwards each choice to the passed LifecycleListener. Camera and album choices first go
 * through a PermissionChecker check and show a toast instead of forwarding when it fails. A null
 * callback is ignored.
 */
package com.solririo.merchant.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.solririo.merchant.callback2.LifecycleListener;
import com.solririo.merchant.util.PermissionChecker;

public class ImageSourceDialog extends ActionSheetDialog implements LifecycleListener {
    private LifecycleListener callback;
    private Activity activity;

    public ImageSourceDialog(Activity context,LifecycleListener callback) {
        super(context, new String[]{"照相机", "手机相册", "取消"});
        // Tapping outside the sheet closes it.
        setCanceledOnTouchOutside(true);
        this.setListener(this);
        this.callback  = callback;
        this.activity = context;
    }

    @Override
    public void onCameraSelected() {
        boolean permission = new PermissionChecker().hasPermission(activity,Manifest.permission.CAMERA);
        if(!permission){
            Toast.makeText(activity, "请开启相机使用权限", Toast.LENGTH_SHORT).show();
        }else if(null != callback) callback.onCameraSelected();
    }

    @Override
    public void onAlbumSelected() {
        boolean p2 = new PermissionChecker().hasPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE);
        if(!p2){
            Toast.makeText(activity, "请开启相册使用权限", Toast.LENGTH_SHORT).show();
        }else if(null != callback) callback.onAlbumSelected();

    }

    @Override
    public void onCancelSelected() {
        // Cancel is forwarded without any permission check.
        if(null != callback) callback.onCancelSelected();
    }


}
