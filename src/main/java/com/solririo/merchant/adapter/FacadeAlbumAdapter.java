/*
 * Lists merchant photo albums, titling each row with the album name followed by its photo count
 * and "张", and showing a thumbnail of the first attachment when the album has any photos.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.pojo.MerchantPhotoBean;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.OssImageUrl;

import java.util.List;

/**
 * 商家门面图集adapter
 */
public class FacadeAlbumAdapter extends BaseLayoutAdapter<MerchantPhotoBean> {

    public FacadeAlbumAdapter(Context mContext, List<MerchantPhotoBean> list) {
        super(mContext, list, R.layout.item_ac_facade_photo_album);

    }

    /**
     * A null remote path hides the image; otherwise a sized URL is built and loaded with
     * food_list_icon as both the placeholder and the error image.
     */
    private void loadThumbnail(ImageView img, String picPath) {
        if (picPath == null) {
            img.setVisibility(View.INVISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);
            String url = OssImageUrl.buildUrlWithSize(picPath, R.dimen.x98, R.dimen.y98);
            ImageCache.displayEncodedImage(context, img, url, R.drawable.food_list_icon, R.drawable.food_list_icon);
        }
    }

    @Override
    public void bindHolder(AdapterViewHolder helper,
                        MerchantPhotoBean item, final int position) {

        TextView title = helper
                .getView(R.id.item_activity_facade_photo_album_facade_tv);
        ImageView img = helper
                .getView(R.id.item_activity_facade_photo_album_facade_img);

        // Any exception, for instance from a null attachment list, is printed and leaves the row
        // with whatever was set before it.
        try {
            String txt = item.getAlbumName();
            // For an album named "门面" with 3 attachments the title reads "门面3张"; an empty album
            // reads "门面0张" and hides the image.
            int countPhoto = item.getAttachment().size();

            if (countPhoto > 0) {
                title.setText(txt + countPhoto + "张");

                img.setVisibility(View.VISIBLE);
                loadThumbnail(img, item.getAttachment().get(0).getFileRemotePath());
            } else {
                title.setText(txt + "0张");
                img.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
