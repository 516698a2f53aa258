// Stand-in for Fresco (com.facebook.drawee.backends.pipeline.Fresco): keeps the settings it is initialized with
// (the SimpleDraweeView stand-in needs no pipeline).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {
    private static ImagePipelineConfig config;

    public static void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
        config = imagePipelineConfig;
    }
}
