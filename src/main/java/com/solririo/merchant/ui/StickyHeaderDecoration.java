/*
 * Draws group titles for a RecyclerView list. titles maps the adapter position of each group's
 * first item to that group's title text. getItemOffsets reserves a title band, plus extra spacing
 * for later groups, above each group start and itemSpacing above other items. onDraw paints a
 * white band with a rounded tag bar, text and a fading shadow into that space. onDrawOver pins the
 * current group's title at the top and slides it up as the group's last item scrolls out. The
 * parent must use a LinearLayoutManager.
 */
package com.solririo.merchant.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**悬停分组标题的装饰类*/
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final static  int[] ATTRS = new int[]{android.R.attr.listDivider};

    private boolean stickyEnabled =true ;//是否悬停

    /**
     * Starts empty, so the decoration works before setTitles is called. setTitles replaces this
     * reference with the caller's map.
     */
    private Map<Integer, String> titles = new HashMap<>();//分组标题

    private Context       context;
    private Paint         bgPaint;//标签背景画笔
    private Paint         textPaint;//文字画笔
    private RectF         tagRect;//标签矩形
    private Paint         tagPaint;//标签画笔
    private Paint         translucentPaint;//透明蒙版
    private int           titleHeight;//组标题填充高度
    private float         textHeight; //文字高度 (用于文本的居中绘制)
    private float         textBaseline; //基线 (用于文本的居中绘制)
    private int           textX; //文本起始居中位置x
    private int           tagRadius;
    private int           tagHeight;
    private Drawable      background;
    private int           topMargin;
    private int           spaceHeight;
    private int           itemSpacing;


    public StickyHeaderDecoration(Context context, @ColorInt int color, @Dimension float topMarginPx, @Dimension float itemSpacingPx) {
        background = new ColorDrawable(color);
        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so these are the passed
        // pixel values truncated to int.
        topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,topMarginPx, context.getResources().getDisplayMetrics());
        itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,itemSpacingPx, context.getResources().getDisplayMetrics());
        initPaints(context);
    }

    /**设置分组标题，key为每组第一项的位置*/
    public void setTitles(Map<Integer, String> titles) {
        this.titles = titles;
    }

    /**
     * Walks back from the position to the nearest key at or below it, and returns null if there is
     * none. With keys {0, 5}, position 3 yields key 0's title and position 7 yields key 5's.
     */
    private String getTitle(int position){
        String title=null;
        while (position>=0){
            if(titles.containsKey(position)){
                title =  titles.get(position);
                break;
            }
            position--;
        }
        return  title;
    }

    private void initPaints(Context context) {
        this.context = context;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        float  textSize         =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.y38), context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(context.getResources().getColor(R.color.font_7c7c7c));

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full font height and bottom offset, used together to center the text vertically in the
        // band.
        textHeight = fontMetrics.bottom - fontMetrics.top;
        textBaseline = fontMetrics.bottom;

        bgPaint=new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(context.getResources().getColor(R.color.white));

        translucentPaint=new Paint();
        translucentPaint.setAntiAlias(true);
        translucentPaint.setColor(context.getResources().getColor(R.color.translucent));

        tagPaint=new Paint();
        tagPaint.setAntiAlias(true);
        tagPaint.setColor(context.getResources().getColor(R.color.font_7c7c7c));

        titleHeight =context.getResources().getDimensionPixelOffset(R.dimen.y118);
        spaceHeight =context.getResources().getDimensionPixelOffset(R.dimen.y40);

        int  tagWidth=context.getResources().getDimensionPixelOffset(R.dimen.x8);
                tagHeight=context.getResources().getDimensionPixelOffset(R.dimen.y38);

        tagRect = new RectF();
        tagRect.left = context.getResources().getDimensionPixelOffset(R.dimen.x40);
        // The tag's offsets are relative to the band's top and center it vertically. A 118 px band
        // and a 38 px tag give top 40 and bottom 78.
        tagRect.top = (titleHeight - tagHeight)/2;
        tagRect.right = tagRect.left+tagWidth;
        tagRect.bottom = tagRect.top+tagHeight;

        // The text starts x20 to the right of the tag bar.
        textX= (int) (tagRect.right+context.getResources().getDimensionPixelOffset(R.dimen.x20));

        tagRadius=context.getResources().getDimensionPixelOffset(R.dimen.y4);
    }

    /**绘制分组标题*/
    private void drawTitles(Canvas c, RecyclerView parent){
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        context.getResources().getDimensionPixelOffset(R.dimen.x12);
        for (int i = 0; i <parent.getChildCount() ; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if(titles.containsKey(params.getViewLayoutPosition())) {//包含标题
                // The band ends 10 px above the child's margin edge, and the shadow fills those 10
                // px. This matches the titleHeight + 10 offset; later groups also have spaceHeight
                // above the band.
                int top = view.getTop() - params.topMargin - titleHeight - 10;
                int bottom = top + titleHeight ;
                c.drawRect(left, top, right, bottom, bgPaint);
                Paint p	= new Paint();
                //标题下方10像素高的渐变阴影
                Shader mShader = new LinearGradient(0, 0, 0, 10, new int[] { 0xffECECEC, 0x00ECECEC}, null, Shader.TileMode.MIRROR);
                p.setShader(mShader);
                c.drawRect(left, bottom, right, bottom+10, p);
                c.drawRoundRect(tagRect.left, top + tagRect.top, tagRect.right, top + tagRect.bottom, tagRadius, tagRadius, tagPaint);
                // textY is bottom − (titleHeight − textHeight)/2 − baseline. For example, 118 px,
                // 40 px and 9 px give bottom − 48.
                float textY = bottom - (titleHeight - textHeight) / 2 - textBaseline;
                c.drawText(titles.get(params.getViewLayoutPosition()), textX, textY, textPaint);
            }
        }
    }

    /**更新偏移处理*/
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Keys are adapter positions, while drawTitles looks them up by layout position; the two
        // match once pending adapter changes are laid out.
        int position= parent.getChildViewHolder(view).getAdapterPosition();
        if(titles.containsKey(position)){
            // Groups starting at position 0 or 1 get no spaceHeight gap, so the first group sits
            // right at the top.
            if(position<2){
                outRect.set(0,titleHeight+10, 0,0);
            }else{
                outRect.set(0,titleHeight+spaceHeight+10, 0,0);
            }
        }else{
            outRect.set(0, itemSpacing, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawTitles(c,parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if(!stickyEnabled)return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();//第一个可见的View
        // NO_POSITION when the list has no visible items.
        if (firstVisibleIndex == RecyclerView.NO_POSITION) return;
        String title =getTitle(firstVisibleIndex);
        // No pinned header when no key lies at or before the first visible item.
        if(TextUtils.isEmpty(title))return;
        boolean flag = false;
        // When the next item starts a different group, the first visible item is the last of its
        // group. Once its bottom plus spaceHeight rises above titleHeight, the canvas shifts up by
        // the difference, so the next header pushes the pinned one out. For example, top −50,
        // height 80 and space 40 give 70 < 118, so the shift is −48.
        if(getTitle(firstVisibleIndex+1) != null && !title.equals(getTitle(firstVisibleIndex+1))){
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(firstVisibleIndex);
            View view = holder.itemView;
            if (view.getTop()+view.getMeasuredHeight()+spaceHeight < titleHeight) {
                // This save is paired with the restore at the end through flag, so the shift never
                // affects later drawing.
                c.save();
                flag = true;
                Logger.logDebug("trans: " + (float) (view.getTop()+view.getMeasuredHeight()+spaceHeight - titleHeight)+", top: "+view.getTop()+", height: "+view.getMeasuredHeight()+", space: "+spaceHeight+", title: "+titleHeight);
                c.translate(0,view.getTop()+view.getMeasuredHeight()+spaceHeight - titleHeight);
            }
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        int bottom = top + titleHeight ;
        context.getResources().getDimensionPixelOffset(R.dimen.x12);
        // Drawn in onDrawOver at the top padding, so the band covers items scrolling beneath it.
        c.drawRect(left, top, right, bottom, bgPaint);
        Paint p	= new Paint();
        int color = 0xffECECEC;
        p.setColor(color);
        p.setShadowLayer(-90, 0, 10, color);
        Shader mShader = new LinearGradient(0, 0, 0, 10, new int[] { 0xffECECEC, 0x00ECECEC}, null, Shader.TileMode.MIRROR);
        // A one-pixel gray line with a shadow marks the bottom edge of the pinned band.
        c.drawLine(left, bottom, right, bottom+1, p);
        c.drawRoundRect(tagRect.left, top + tagRect.top, tagRect.right, top + tagRect.bottom, tagRadius, tagRadius, tagPaint);
        float textY = bottom - (titleHeight - textHeight) / 2 - textBaseline;
        c.drawText(title, textX, textY, textPaint);
        if(flag)c.restore();

    }

}
