/*
 * Shows photos full screen. A caller passes a list of URLs and a start index through startPreview,
 * and a pager shows one image per page with a row of dots and a moving marker underneath.
 * initPager reads the extras and sets the adapter, then builds the dots unless only one photo was
 * given, in which case the whole indicator container is hidden. The page listener slides the
 * marker between dot positions using the size and margin read from dimensions. Tapping any image
 * closes the screen.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.ui.viewpage.ExViewPager;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.OssImageUrl;

import java.io.Serializable;
import java.util.List;

public class PreviewPhotosActivity extends BaseActivity {

    @ViewInject(R.id.bi_viewpager)
    private ExViewPager viewPager;

    @ViewInject(R.id.rl_container)
    private RelativeLayout containerLayout;

    @ViewInject(R.id.ll_images)
    private LinearLayout indicatorLayout;

    @ViewInject(R.id.v_move)
    private View moveIndicator;

    /**
     * The page to open first, taken from the "index" extra with a default of 0.
     */
    private int startIndex;

    private ImagePagerAdapter imageAdapter;

    protected ImageView imageView;

    /**
     * URLs from the "data" extra; the adapter, the dots and the page listener all index into it by
     * page position.
     */
    private List<String> photoUrls;

    /**
     * Dot diameter in pixels. Each dot takes this width plus twice indicatorMargin, which gives
     * the pitch used to place the marker.
     */
    private int indicatorSize;

    private int indicatorMargin;

    /**
     * 预览图片
     *
     * @param urls  图片的url
     * @param index 图片的下标
     */
    public static void startPreview(Context context, List<String> urls,int index) {
        // Starts the screen only for a non-empty list. The list is cast to Serializable, so its
        // implementation must be serializable.
        if (!CollectionUtils.isEmpty(urls)) {
            Intent intent = new Intent(context, PreviewPhotosActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) urls);
            bundle.putInt("index", index);

            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Adds one half-transparent dot per photo. The margin sits on both sides of each dot, so the
     * first dot starts one margin in from the left edge.
     */
    private void addIndicators(){
        for (int i=0; i<photoUrls.size(); i++){
            View imageView = new View(this);
            imageView.setBackgroundResource(R.drawable.shape_circle_point);
            imageView.setAlpha(0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            imageView.setLayoutParams(params);
            params.setMargins(indicatorMargin, 0, indicatorMargin, 0);
            indicatorLayout.addView(imageView);
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        indicatorSize = getResources().getDimensionPixelSize(R.dimen.x32);
        indicatorMargin = getResources().getDimensionPixelSize(R.dimen.x15);
        initPager();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The marker's x is the first margin plus one pitch per page plus the scroll
                // fraction of a pitch. For example, with a size of 20 px and a margin of 10 px the
                // pitch is 40, so halfway from page 1 to page 2 the marker sits at 10 + 40 + 20 =
                // 70.
                moveIndicator.setX(indicatorMargin + (indicatorMargin*2+indicatorSize)*position
                + (indicatorMargin*2+indicatorSize)*positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                if(null != imageView){
                    String photoUrl = photoUrls.get(position);
                    ImageCache.displayEncodedImage(PreviewPhotosActivity.this.getBaseContext(), imageView,
                            OssImageUrl.buildUrlWithWatermark(photoUrl,""), R.drawable.bg_big_default,
                            R.drawable.bg_big_default);
                    moveIndicator.setX(indicatorMargin + (indicatorMargin*2+indicatorSize)*position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onRetry() {

    }

    /**
     * Must run after injection because it uses viewPager and containerLayout. The adapter is set
     * before the start page is selected.
     */
    protected void initPager() {
        startIndex = getIntent().getIntExtra("index", 0);
        photoUrls = (List<String>) getIntent().getSerializableExtra("data");
        imageAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(imageAdapter);
        if(photoUrls.size()==1){
            containerLayout.setVisibility(View.GONE);
        }else {
            addIndicators();
        }
        // startIndex must lie within photoUrls for this jump to land on a real page.
        viewPager.setCurrentItem(startIndex);
    }

    /**
     * Builds a new ImageView for each page and removes it when the page is destroyed, so page
     * views are never reused.
     */
    class ImagePagerAdapter extends PagerAdapter {

        public View createPageView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            String photoUrl = photoUrls.get(position);
            // Turns a null or empty URL into an empty string so that startsWith can run below.
            if (TextUtils.isEmpty(photoUrl)) {
                photoUrl = "";
            }
            try {
                // URLs starting with "http" load through ImageCache. Anything else, including the
                // empty string, goes to a new BitmapUtils that uses ImageCache.getImageDir().
                if (photoUrl.startsWith("http")) {
                    ImageCache.displayEncodedImage(self, imageView, photoUrl,
                            R.drawable.bg_big_default, R.drawable.bg_big_default);
                } else {
                    BitmapUtils bitmapUtils = new BitmapUtils(self,
                            ImageCache.getImageDir());
                    bitmapUtils.display(imageView, photoUrl);
                }
            } catch (Exception e) {
                // Load errors are printed, and the ImageView is still added as an empty page.
                e.printStackTrace();
            }

            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so an identity comparison is enough.
            return (view == object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flags are set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_photos);
    }
}
