/*
 * Shows a grid of Aptitude photos followed by an add tile until the list reaches maxCount,
 * reporting every user action to the Context, which must implement SettingChangeListener. Tapping
 * the add tile calls onFirstChanged, tapping a photo calls onRangeChanged with its position and
 * id, and the delete button calls onSecondChanged only after a confirmation dialog. getCount
 * decides whether the add tile exists and records that in isFull, which getItemViewType reads. The
 * image URL size and the tile size follow imageMode, set through setItemStyle.
 */
package com.solririo.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.solririo.merchant.R;
import com.solririo.merchant.callback2.SettingChangeListener;
import com.solririo.merchant.pojo.Aptitude;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.OssImageUrl;

import java.util.List;

/**
 * 多张照片适配器
 */

@SuppressLint("ViewHolder")
public class PhotoAlbumAdapter2 extends BaseAdapter {

    private List<Aptitude> photos;
    private LayoutInflater inflater;
    /**
     * maxCount stays 0 until setMaxCount is called, and with 0 and a non-null list getCount
     * returns 0.
     */
    private int maxCount;
    /**
     * Written by getCount; true when the list has reached maxCount and no add tile is shown.
     */
    private boolean isFull;

    private final int TYPE_ADD = 1;
    private final int TYPE_PHOTO = 2;

    private SettingChangeListener listener;
    private Context context;
    /**
     * 0 selects 800x600 sizing and 1 selects 420x420; any other value loads 420x420 URLs but keeps
     * the inflated tile size.
     */
    private int imageMode;

    public void setItemStyle(int mode) {
        imageMode = mode;
    }

    private boolean pending = false;

    public PhotoAlbumAdapter2(Context context,
                              List<Aptitude> photos) {
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException unless the Context implements SettingChangeListener,
        // so the adapter can only be built from such a Context.
        listener = (SettingChangeListener) context;
        this.context = context;
    }

    class AddPhotoClickListener implements View.OnClickListener {

        private int position;
        private SettingChangeListener listener;

        public AddPhotoClickListener(int position,
                                     SettingChangeListener listener) {
            super();
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onFirstChanged(position);
            }
        }
    }

    class PhotoClickListener implements View.OnClickListener {

        private int position;
        private int photoId;
        private SettingChangeListener listener;

        public PhotoClickListener(int position, int id,
                                  SettingChangeListener listener) {
            super();
            this.position = position;
            this.listener = listener;
            this.photoId = id;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onRangeChanged(position, photoId);
            }
        }
    }

    /**
     * Paths starting with "http" are loaded through ImageCache with a size chosen by imageMode;
     * any other non-empty path is shown through xUtils BitmapUtils using ImageCache's image
     * directory, and an empty path loads nothing.
     */
    private void loadImage(ImageView img, String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            if (picPath.startsWith("http")) {
                String fixedSizePicpath;
                if (imageMode == 0) {
                    fixedSizePicpath = OssImageUrl.buildUrlWithSize(picPath, R.dimen.x800, R.dimen.y600);
                } else if (imageMode == 1) {
                    fixedSizePicpath = OssImageUrl.buildUrlWithSize(picPath, R.dimen.x420, R.dimen.y420);
                } else {
                    fixedSizePicpath = OssImageUrl.buildUrlWithSize(picPath, R.dimen.x420, R.dimen.y420);
                }
                ImageCache.displayImage(context, img, fixedSizePicpath);
            } else {
                BitmapUtils utils = new BitmapUtils(context,
                        ImageCache.getImageDir());
                utils.display(img, picPath);
            }
        }
    }

    class DeletePhotoClickListener implements View.OnClickListener {

        private int position;

        public DeletePhotoClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Deletion waits for the confirm button, so the listener hears of it only once the
            // user agrees.
            DialogHelper.showConfirmDialog(context, "确定要删除该照片吗？", "", new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm(DialogInterface mDialog, View view) {
                            deletePhoto(position);
                            mDialog.dismiss();
                        }
                    }, null
            );
        }

    }

    private void deletePhoto(int position) {
        if (listener != null) {
            listener.onSecondChanged(position);
        }
    }

    public void setMaxCount(int num) {
        this.maxCount = num;
    }

    @Override
    public int getCount() {
        int count = 1;
        // With maxCount 5, 3 photos give 4 rows, the last being the add tile, while 5 or more give
        // exactly 5 rows with no add tile, so photos past maxCount are not shown. A null list
        // gives one row, the add tile.
        if (photos != null && photos.size() >= maxCount) {
            isFull = true;
            count = maxCount;
        } else {
            isFull = false;
            if (photos != null) {
                count = photos.size() + 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Calls getCount first, so isFull is current when it is read; only the last row is an add
        // tile, and only when the list is not full.
        if (!isFull && position == getCount() - 1) {
            return TYPE_ADD;
        }
        return TYPE_PHOTO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A fresh row is inflated on every call instead of reusing convertView, so each row's
            // size, image and listeners are set up from scratch.
            convertView = inflater.inflate(R.layout.item_photo_album, parent,
                    false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return convertView;
        }
        try {
            ImageView img = (ImageView) convertView
                    .findViewById(R.id.item_photo_album_content_img);
            ImageView btn = (ImageView) convertView
                    .findViewById(R.id.item_photo_album_delete_img);
            // Modes 0 and 1 force the tile to the x800 by y600 or x420 by y420 dimension sizes;
            // other modes keep the layout's own size.
            switch (imageMode) {
                case 0:
                    convertView.setLayoutParams(new AbsListView.LayoutParams(context.getResources()
                            .getDimensionPixelSize(R.dimen.x800), context.getResources()
                            .getDimensionPixelSize(R.dimen.y600)));
                    break;
                case 1:
                    convertView.setLayoutParams(new AbsListView.LayoutParams(context.getResources()
                            .getDimensionPixelSize(R.dimen.x420), context.getResources()
                            .getDimensionPixelSize(R.dimen.y420)));
                    break;
                default:

            }

            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_ADD) {
                // Hides an add tile whose position is at or past maxCount, which happens with a
                // null list while maxCount is still 0.
                if (position >= maxCount) {
                    convertView.setVisibility(View.GONE);
                    return convertView;
                }
                // Mode 0's larger tile gets the 420 icon with 250-pixel padding; other modes get
                // the 220 icon with 120-pixel padding.
                if (imageMode == 0) {
                    img.setPadding(250, 250, 250, 250);
                    img.setImageResource(R.drawable.icon_img_add_420);
                } else {
                    img.setPadding(120, 120, 120, 120);
                    img.setImageResource(R.drawable.icon_img_add_220);
                }
                btn.setVisibility(View.GONE);
                img.setOnClickListener(new AddPhotoClickListener(position,
                        listener));
            } else if (itemViewType == TYPE_PHOTO) {
                Aptitude item = photos.get(position);
                String picPath = item.getImgPath();
                // A null path shows the launcher icon as the background, while an empty path
                // leaves the image blank because loadImage skips it.
                if (picPath != null) {
                    loadImage(img, picPath);
                } else {
                    img.setBackgroundResource(R.drawable.ic_launcher);
                }
                img.setOnClickListener(new PhotoClickListener(position, item
                        .getId(), listener));
                btn.setOnClickListener(new DeletePhotoClickListener(position));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
