/*
 * One row of an order-tracking timeline. It inflates a time and content layout into itself and
 * draws a vertical line and a marker bitmap where the v_ball placeholder sits. updateBallPosition
 * copies the placeholder's coordinates into the drawing fields after every layout change and
 * whenever the window gains focus. onDraw draws nothing until those coordinates exist. setData
 * sets the text and the line flags, and picks the pressed marker when selected.
 */
package com.solririo.merchant.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.pojo.OrderFollowItem;

/**订单跟踪的view*/
public class OrderFollowView extends LinearLayout {

    private Bitmap   ballBitmap;

    private View     rootView;
    private View     ballView;
    private TextView timeView;
    private TextView contentView;
    private Paint linePaint;
    private Paint ballPaint;
    private int   centerX;
    private int   centerY;

    private int   ballX;//圆球x坐标
    private int   ballY;//圆球Y坐标
    private int   borderColor;
    private int   redColor;
    /**
     * Half of this view's height: the length of each line from the marker center.
     */
    private int  haftLineHeight;
    //为true时不画头部线条
    private boolean showTopLine = true;
    //是否已选中，选中时显示 pressed 样式
    private boolean selelced    = false;

    public OrderFollowView(Context context) {
        this(context,null);
    }

    public OrderFollowView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public OrderFollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing this flag makes the timeline lines and
        // marker get drawn.
        setWillNotDraw(false);
        initViews(context);
    }

    private OrderFollowItem item;
    private int lineWidth;

    /**画线条*/
    private void drawLines(Canvas canvas){
        // The top line is drawn only when showTopLine is false. The bottom line and the marker are
        // always drawn.
        if(!showTopLine){
            drawTopLine(canvas);
        }
        drawBottomLine(canvas);
        // The marker is drawn after the lines so it covers their ends at the center point.
        drawBall(canvas);
    }

    /**根据传入的数据，构建文本呈现*/
    private void bindData(){
        // initViews calls this before any item is set; the null check makes that first call do
        // nothing.
        if(null == item || null == timeView)return;
        timeView.setText(item.getTime());
        contentView.setText(item.getContent());
    }

    /**根据是否选中，加载对应背景样式*/
    private void loadBallBitmap(Context context){
        if(context == null)return;
        int resid =selelced?R.drawable.order_pop_process_pressed:R.drawable.order_pop_process_normal;
        // The cast requires both marker resources to be bitmap drawables.
        BitmapDrawable drawable=(BitmapDrawable) context.getResources().getDrawable(resid);
        if (null != drawable) {
            ballBitmap = drawable.getBitmap();
        }
    }

    /**画出圆球*/
    private void drawBall(Canvas canvas){
        canvas.drawBitmap(ballBitmap,ballX,ballY,null);
    }

    /**画出数据序列的头线*/
    private void drawTopLine(Canvas canvas){
        // For example, with a 120 px row the line runs from centerY up to centerY − 60.
        canvas.drawLine(centerX, centerY, centerX, centerY - haftLineHeight, linePaint);
    }

    /**画出数据序列的尾线*/
    private void drawBottomLine(Canvas canvas){
        canvas.drawLine(centerX, centerY, centerX, centerY + haftLineHeight, linePaint);
    }

    /**计算坐标位置*/
    public void updateBallPosition(){
        ViewGroup.LayoutParams params = ballView.getLayoutParams();
        if(params != null){
            // The center is the placeholder's position plus half its layout width and height. For
            // example, x 30 and width 20 give centerX 40. getX/getY are relative to the
            // placeholder's direct parent, so these only match this view's canvas if that parent
            // is this view.
            centerX = (int)(ballView.getX()+params.width/2);
            centerY=(int)(ballView.getY()+params.height/2);
            ballX = (int) ballView.getX();
            ballY= (int) ballView.getY();
            // Half the row height, so the top and bottom lines together span the row when the
            // marker is vertically centered.
            haftLineHeight=getHeight()/2;
        }
    }

    protected void initViews(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to this view and returns this view
        // itself, so rootView is this.
        rootView = inflater.inflate(R.layout.item_order_follow_layout,this);
        ballView =  rootView.findViewById(R.id.v_ball);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        borderColor = getResources().getColor(R.color.bg_row_border);
        redColor = getResources().getColor(R.color.red);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(borderColor);
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.y1);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        ballPaint = new Paint();
        ballPaint.setAntiAlias(true);
        ballPaint.setDither(true);
        ballPaint.setColor(redColor);
        ballPaint.setStyle(Paint.Style.FILL);

        loadBallBitmap(context);
        bindData();

        // Positions are only known after layout, so they are recomputed on every layout pass.
        rootView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                updateBallPosition();
            }
        });

    }

    //对外提供的传值操作接口
    public void setData(OrderFollowItem item,boolean showTopLine,boolean selected){
        this.selelced = selected;
        this.showTopLine = showTopLine;
        if(this.selelced){//选中则更换图片
            // The bitmap is reloaded only for selected rows; initViews already loaded the normal
            // marker.
            loadBallBitmap(getContext());
        }
        this.item = item;
        bindData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // centerX stays 0 until updateBallPosition has run with layout params, so nothing is drawn
        // before the first layout.
        if(centerX>0)drawLines(canvas);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus){
            // Refreshes the coordinates once the window gains focus, when layout has normally
            // finished.
            updateBallPosition();
        }
    }
}
