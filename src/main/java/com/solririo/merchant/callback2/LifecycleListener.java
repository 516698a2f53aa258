/*
 * Declares three no-argument callbacks, one for each option a user can pick.
 */
package com.solririo.merchant.callback2;

/**
 * 选择图片来源的监听：照相机 / 相册 / 取消（ActionSheetDialog 的三行）
 */
public interface LifecycleListener {
    void onCameraSelected();
    void onAlbumSelected();
    void onCancelSelected();
}
