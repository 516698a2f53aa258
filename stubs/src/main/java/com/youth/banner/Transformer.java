// Stand-in for Banner (com.youth.banner) Transformer: the page change animations Banner.setBannerAnimation takes.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
