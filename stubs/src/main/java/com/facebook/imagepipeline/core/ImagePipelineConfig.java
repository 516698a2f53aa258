// Stand-in for Fresco (com.facebook.imagepipeline.core.ImagePipelineConfig): the settings Fresco.initialize takes.
package com.facebook.imagepipeline.core;

import android.content.Context;

/**
 * Holds only the context, unlike Fresco's, which carries many pipeline settings.
 */
public class ImagePipelineConfig {
    private final Context context;

    private ImagePipelineConfig(Builder builder) {
        context = builder.context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;

        protected Builder(Context context) {
            this.context = context;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
