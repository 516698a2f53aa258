/*
 * Feeds a grid of attachment photos that always ends with one extra "add" cell, and supports drag
 * reordering through DragAdapter. The hosting context must implement SettingChangeListener, which
 * receives every user action: add clicks through onFirstChanged, confirmed deletions through
 * onSecondChanged, and count updates through onThirdChanged. The adapter itself never adds or
 * removes attachments; the listener changes the shared list. During a drag, setHideItem blanks the
 * dragged slot and reorderItems moves the item within the list.
 */
package com.solririo.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.solririo.merchant.R;
import com.solririo.merchant.callback2.SettingChangeListener;
import com.solririo.merchant.pojo.AttachmentBean;
import com.solririo.merchant.ui.customview.DragAdapter;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.OssImageUrl;

import java.util.Collections;
import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter implements DragAdapter {

    private final int addViewType;
    private final int photoViewType;

    private Context context;

    private List<AttachmentBean> attachments;

    private LayoutInflater inflater;

    private SettingChangeListener callback;

    /**
     * The slot shown invisible while it is being dragged. INVALID_POSITION means no slot is
     * hidden.
     */
    private int hiddenPosition = AdapterView.INVALID_POSITION;


    public PhotoAlbumAdapter(Context context, List<AttachmentBean> attachments) {

        this.addViewType  = 1;
        this.photoViewType = 2;
        this.attachments = attachments;
        this.inflater    = LayoutInflater.from(context);
        this.context     = context;

        // The cast throws ClassCastException if the context does not implement
        // SettingChangeListener.
        callback = (SettingChangeListener)context;
    }


    private void loadImage(ImageView imageView, String url) {
        if (url != null) {
            // Remote URLs are resized to the cell size before loading. Any other string is treated
            // as a local path and loaded with xUtils BitmapUtils.
            if (url.startsWith("http")) {
                String resizedUrl = OssImageUrl.buildUrlWithSize(
                        url,
                        R.dimen.x220,
                        R.dimen.y220);
                ImageCache.displayEncodedImage(context, imageView, resizedUrl, R.drawable.food_list_icon, R.drawable.food_list_icon);
            } else {
                BitmapUtils bitmapUtils = new BitmapUtils(context, ImageCache.getImageDir());
                bitmapUtils.display(imageView, url);
            }
        }
    }

    /**
     * Reports the current count and the removed position to the listener. The list is left
     * unchanged here.
     */
    public void onItemRemoved(int position) {
        if (callback != null) {
            callback.onThirdChanged(getCount());
            callback.onSecondChanged(position);
        }
    }


    /**
     * Moves the item by swapping neighbours one step at a time. For example, moving from 1 to 3
     * swaps (1,2) and then (2,3), shifting items 2 and 3 down one slot and leaving the moved item
     * at 3.
     */
    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        AttachmentBean oldItem = attachments.get(oldPosition);

        // 向前移动
        if (oldPosition < newPosition) {
            for (int i=oldPosition; i<newPosition; ++i) {
                Collections.swap(attachments, i, i+1);
            }
        }
        else if (oldPosition > newPosition) {
            // 向后移动
            for (int i=oldPosition; i>newPosition; --i) {
                Collections.swap(attachments, i, i-1);
            }
        }

        attachments.set(newPosition, oldItem);

    }

    @Override
    public void setHideItem(int position) {
        hiddenPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The +1 is the trailing add cell, so an empty or null list still shows one cell.
        return attachments == null ? 1 : attachments.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add cell; every earlier position is a photo.
        return position == getCount() - 1 ? addViewType : photoViewType;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is ignored, so no recycled state
        // carries over between cells.
        View view = inflater.inflate(R.layout.item_photo_album, parent,false);

        ImageView imageView = (ImageView) view.findViewById(R.id.item_photo_album_content_img);
        ImageView photoDelete = (ImageView)view.findViewById(R.id.item_photo_album_delete_img);

        // Binding the first cell reports the current count to the listener each time the grid
        // redraws.
        if (position == 0 && callback != null) {
            callback.onThirdChanged(getCount());
        }

        // Each cell gets a fixed size from the x220 and y220 dimensions, matching the size
        // requested in loadImage.
        view.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.x220),context.getResources().getDimensionPixelSize(R.dimen.y220)));
        if (getItemViewType(position) == addViewType) {
            // Padding shrinks the add icon inside the full-size cell.
            imageView.setPadding(50,50,50,50);
            imageView.setImageResource(R.drawable.icon_img_add_220);
            photoDelete.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onFirstChanged(position);
                    }
                }
            });
        }
        else if(getItemViewType(position) == photoViewType) {

            if (attachments.get(position) != null) {
                loadImage(imageView, attachments.get(position).getFileRemotePath());
            }

            photoDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showConfirmDialog(context, "确定要删除该照片吗", "", new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog, View view) {
                            onItemRemoved(position);
                            dialog.dismiss();
                        }
                    }, null);
                }
            });
        }

        // The cell at position 10 is set to GONE.
        if (position == 10) {
            view.setVisibility(View.GONE);
        }

        if (position == hiddenPosition){
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
