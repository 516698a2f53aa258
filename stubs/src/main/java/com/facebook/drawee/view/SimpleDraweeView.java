// Stand-in for Fresco (com.facebook.drawee.view.SimpleDraweeView): an ImageView that loads the picture at a uri (a
// local file, or an http(s) url fetched off the main thread, through the xUtils BitmapUtils stand-in) and shows the
// hierarchy's placeholder while loading or when the picture cannot be had.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.lidroid.xutils.BitmapUtils;

public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri == null ? null : uri.toString());
    }

    public void setImageURI(String uriString) {
        new BitmapUtils(getContext(), null)
                .configDefaultLoadingImage(hierarchy.getPlaceholderImage())
                .configDefaultLoadFailedImage(hierarchy.getPlaceholderImage())
                .display(this, uriString);
    }
}
