// Stand-in for Fresco (com.facebook.drawee.generic.GenericDraweeHierarchy): the placeholder image and the scale type
// of a SimpleDraweeView.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
    private final ImageView view;
    private Drawable placeholder;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    public void setPlaceholderImage(int resourceId, ScalingUtils.ScaleType scaleType) {
        placeholder = view.getResources().getDrawable(resourceId);
        if (view.getDrawable() == null) {
            view.setImageDrawable(placeholder);
            // One ImageView scale type serves both images here, while Fresco scales the
            // placeholder and the actual image separately.
            view.setScaleType(scaleType.imageViewScaleType);
        }
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        view.setScaleType(scaleType.imageViewScaleType);
    }

    public Drawable getPlaceholderImage() {
        return placeholder;
    }
}
