/*
 * Draws date group headers into a RecyclerView of orders. An item gets a band of headerHeight
 * above it when it is the first item, or when its creation day, formatted as year-month-day,
 * differs from the previous item's. getItemOffsets reserves that space, onDraw paints the band and
 * date text into it, and onDrawOver paints a pinned band at the top for the first visible item's
 * day. Positions index the orders list directly, so it must match the adapter's items in order and
 * length. The parent must use a LinearLayoutManager.
 */
package com.solririo.merchant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.pojo.dto.OrdersDTO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**日期分组装饰类*/
public class DateHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both colors are static and shared by every instance.
     */
    private static int     headerBgColor    = Color.parseColor("#FFf5f5f5");
    private static int     headerTextColor  = Color.parseColor("#FF7c7c7c");
    /**
     * Static, so each constructor call overwrites it. Earlier instances keep the size already set
     * on their own paint.
     */
    private static int     textSize;
    /**画笔对象*/
    private Paint               paint;
    /**分组头部高度*/
    private int                 headerHeight;
    /**数组信息,用以对应日期*/
    private List<OrdersDTO> orders;
    /**文字范围对象*/
    private Rect                textBounds;
    /**文字显示的位置*/
    private int                 textPaddingLeft;
    /**日期样式*/
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat    dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     *
     * @param orders       按照订单创建时间排序的 data数据
     */
    public DateHeaderDecoration(Context context, List<OrdersDTO> orders) {
        this.orders = orders;
        paint = new Paint();
        textBounds = new Rect();

        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so each value here is
        // just the dimension resource in pixels.
        headerHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.y136), context.getResources().getDisplayMetrics());
        textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.y38), context.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        textPaddingLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.x40), context.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    /**获得星期文本*/
    public static String getWeekdayText(Date date){
        // Uses the default time zone. DAY_OF_WEEK is always 1 to 7, so one case always matches,
        // and the result starts with two spaces so it can be appended straight after the formatted
        // date.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        String weekText="";
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                weekText="  星期日";
                break;
            case Calendar.MONDAY:
                weekText="  星期一";
                break;
            case Calendar.TUESDAY:
                weekText="  星期二";
                break;
            case Calendar.WEDNESDAY:
                weekText="  星期三";
                break;
            case Calendar.THURSDAY:
                weekText="  星期四";
                break;
            case Calendar.FRIDAY:
                weekText="  星期五";
                break;
            case Calendar.SATURDAY:
                weekText="  星期六";
                break;
        }
        return  weekText;
    }

    /**创建分组*/
    private void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        paint.setColor(headerBgColor);
        // The band fills exactly the gap that getItemOffsets reserved: from headerHeight above the
        // child's margin edge down to that edge.
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight, right, child.getTop() - params.topMargin, paint);
        paint.setColor(headerTextColor);
        String _header = dateFormat.format(orders.get(position).getCreateTime())+getWeekdayText(orders.get(position).getCreateTime());
        paint.getTextBounds(_header, 0, _header.length(), textBounds);
        // The baseline sits headerHeight/2 − textHeight/2 above the child's top. For example, a
        // 136 px header and 28 px text give a baseline 54 px above the child, which roughly
        // centers the text.
        c.drawText(_header, child.getPaddingLeft() + textPaddingLeft, child.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

    /**为分组头部留出空间*/
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Views without a layout position return −1 and are skipped.
        int position = params.getViewLayoutPosition();
        if(position > -1){
            if (position == 0) {
                outRect.set(0, headerHeight, 0, 0);
            }else {
                // Days are compared as formatted text, so two orders from different times on the
                // same calendar day share one header.
                if(dateFormat.format(orders.get(position).getCreateTime()) != null &&!dateFormat.format(orders.get(position).getCreateTime()).equals(dateFormat.format(orders.get(position - 1).getCreateTime()))) {
                    outRect.set(0, headerHeight, 0, 0);
                }else {
                    outRect.set(0, 0, 0, 0);
                }
            }
            Log.e("KRG","position="+position);
        }
    }

    /**直接在这里绘制了*/
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only attached children are visited, so headers are painted just for visible items. The
        // day test is the same as in getItemOffsets, so painted bands line up with the reserved
        // space.
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if(position > -1) {
                if (position == 0) {//第一个ITEM
                    drawHeader(c, left, right, child, params, position);
                }
                else {
                    if (!TextUtils.isEmpty(dateFormat.format(orders.get(position).getCreateTime())) && !dateFormat.format(orders.get(position).getCreateTime()).equals(dateFormat.format(orders.get(position - 1).getCreateTime()))) {
                        drawHeader(c, left, right, child, params, position);
                    }
                }
                Log.e("KRG","position="+position);
            }
        }
    }

    /**绘制悬停在顶部的日期标题*/
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(null == parent || parent.getLayoutManager() == null)return;
        // The cast requires a LinearLayoutManager; any other manager throws ClassCastException
        // here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();//第一个可见的View
        // Bounds check so that an orders list shorter than the adapter, or an empty list, is never
        // indexed.
        if(firstVisibleIndex<0||firstVisibleIndex>=orders.size())
            return;
        final String curPosTag = dateFormat.format(orders.get(firstVisibleIndex).getCreateTime())+getWeekdayText(orders.get(firstVisibleIndex).getCreateTime());
        /**第一个可见view的实例*/
        View firstView = parent.findViewHolderForLayoutPosition(firstVisibleIndex).itemView;
        /**先在顶部画出头部背景，然后再在其上画上文字*/
        paint.setColor(headerBgColor);
        // Painted in onDrawOver, so the band covers the items and headers scrolling beneath it. It
        // stays fixed at the top padding and is not pushed away by the next header.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);
        paint.setColor(headerTextColor);
        paint.getTextBounds(curPosTag, 0, curPosTag.length(), textBounds);
        // Same vertical centering as drawHeader, measured from the band's bottom edge at top
        // padding plus headerHeight.
        c.drawText(curPosTag, firstView.getPaddingLeft() + textPaddingLeft, parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2), paint);
    }
}
