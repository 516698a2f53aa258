// Stand-in for Fresco's OkHttp backend (com.facebook.imagepipeline.backends.okhttp3): makes the pipeline settings
// for an OkHttpClient (the SimpleDraweeView stand-in loads pictures by itself).
package com.facebook.imagepipeline.backends.okhttp3;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class OkHttpImagePipelineConfigFactory {
    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        return ImagePipelineConfig.newBuilder(context);
    }
}
