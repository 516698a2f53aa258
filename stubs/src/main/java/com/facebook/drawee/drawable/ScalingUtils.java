// Stand-in for Fresco (com.facebook.drawee.drawable.ScalingUtils): the scale types, each with the ImageView scale
// type the SimpleDraweeView stand-in uses for it.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
    public enum ScaleType {
        FIT_XY(ImageView.ScaleType.FIT_XY),
        FIT_START(ImageView.ScaleType.FIT_START),
        FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
        FIT_END(ImageView.ScaleType.FIT_END),
        CENTER(ImageView.ScaleType.CENTER),
        CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
        CENTER_CROP(ImageView.ScaleType.CENTER_CROP);

        public final ImageView.ScaleType imageViewScaleType;

        ScaleType(ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }
    }
}
