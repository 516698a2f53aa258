/*
 * StaggeredGridLayoutManager that makes the RecyclerView as large as its content, so the list can
 * sit inside a scrolling parent. onMeasure measures the item at position 0 once for every item, so
 * every row is treated as the size of the first item. It adds one item extent along the scrolling
 * axis for each row of span items and takes the cross-axis extent from that same item. An EXACTLY
 * spec on either axis overrides the result, which is also stored in measuredWidth and
 * measuredHeight.
 */
package com.solririo.merchant.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends StaggeredGridLayoutManager {
    public FullyGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public FullyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Last size computed by onMeasure.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Scratch array reused across calls: index 0 is width and index 1 is height, margins included.
     */
    private int[] itemSize = new int[2];

    private void measureItem(RecyclerView.Recycler recycler, int position,  int widthSpec,int heightSpec, int[] itemSize) {
        // A position past the end leaves itemSize holding its previous values.
        if (position >= getItemCount()) {
            return;
        }
        try {
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The child spec comes from the parent spec minus this manager's padding and the
                // item's own layout params.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                itemSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                itemSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The view goes back to the recycler so normal layout can reuse it.
                recycler.recycleView(view);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // An empty adapter gives 0 by 0 unless a spec is EXACTLY.
        int count = getItemCount();
        int span = getSpanCount();

        for (int i = 0; i < count; i++) {
            // Both specs are UNSPECIFIED, so i is used only as a size hint.
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), itemSize);

            if (getOrientation() == HORIZONTAL) {
                // i % span == 0 marks the first item of each row; 7 items with span 3 add the
                // height at i = 0, 3 and 6, giving three item heights.
                if (i % span == 0) {
                    width = width + itemSize[0];
                }
                if (i == 0) {
                    height = itemSize[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + itemSize[1];
                }
                if (i == 0) {
                    width = itemSize[0];
                }
            }
        }

        // AT_MOST and UNSPECIFIED keep the content size even when it exceeds an AT_MOST bound; the
        // empty default is only the fall-through.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            default:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            default:
        }

        setMeasuredHeight(height);
        setMeasuredWidth(width);
        // Reports the size to the RecyclerView, which is what actually takes effect.
        setMeasuredDimension(width, height);
    }
}
