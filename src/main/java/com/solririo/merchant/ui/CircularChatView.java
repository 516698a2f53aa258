/*
 * Draws a four-segment ring chart that sweeps open over 0.8 seconds. setValues turns four BigDecimal
 * shares into int values and records whether all are zero. It then resets sweepAngle and starts a
 * ValueAnimator whose updates raise sweepAngle from 0 to 360 and invalidate the view. onDraw
 * centres a chartSize square in the view, rebuilds the paints and calls drawChart. drawChart lays
 * the coloured arcs end to end from angle 0, clips them at sweepAngle and paints the rest of the
 * ring light grey; when every value is zero, the swept part is grey as well.
 */
package com.solririo.merchant.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solririo.merchant.R;

import java.math.BigDecimal;

/**
 * 环形图
 */
public class CircularChatView extends View {
    private int viewWidth;
    private int viewHeight;
    private Paint arcPaint ;
    private Paint textPaint;
    private Paint fillPaint;
    private float sweepAngle;
    private String[] levelNames = {"一年级","二年级","三年级","四年级"};

    /**
     * After setValues these hold each share times 100 plus a small bump, indexed like levelColors.
     */
    private int[] levelValues = {0,0,0,0};
    /**
     * Defaults only; every constructor replaces chartSize and strokeWidth through loadDimens.
     */
    private float chartSize = 300f;
    private float strokeWidth = 40f;
    private int textSize = 20;
    private int[] levelColors = {

            0xFFEBA317,
            0xFF66BF1F,
            0xFFB3CA1A,
            0xFF3C82E4,
    };
    private int textColor = 0xff000000;

    public CircularChatView(Context context) {
        super(context);
        loadDimens(context);
        setWillNotDraw(false);
    }

    public CircularChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimens(context);
        setWillNotDraw(false);
    }

    public CircularChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimens(context);
        setWillNotDraw(false);
    }

    /**
     * 创建画动画
     */
    private ValueAnimator createAnimator(long duration) {
        // Runs from 0 to 100 linearly; the update listener converts that into degrees.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        return animator;
    }

    /**
     * 加载配置
     */
    private void loadDimens(Context context) {
        chartSize = context.getResources().getDimensionPixelOffset(R.dimen.y254);
        strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.y40);
    }

    /**
     * 画圆弧
     */
    private void drawChart(Canvas canvas) {
        if(allZero){

            arcPaint.setColor(0xFFE8E8E8);
            // The stroke is centred on the oval edge, so half of strokeWidth lies outside the
            // chartSize square.
            canvas.drawArc(new RectF(0, 0, chartSize, chartSize), 0, sweepAngle, false, arcPaint);
        }else {
            //如果有数据
            //获取总量 累计数
            int sum = 0;
            for(int i=0;i<levelValues.length;i++){
                sum += levelValues[i];
            }

            float singleAngle = 0;
            float validStartAngle = 0;
            // Each arc starts where the previous one ended. The angles use integer division:
            // values 3100, 3100, 4100, 0 (sum 10300) give 108, 108, 143 and 0 degrees, which
            // leaves one degree uncovered.
            for(int i=0;i<levelValues.length;i++){
                arcPaint.setColor(levelColors[i]);
                //画圆弧的起始的位置 叠加

                validStartAngle += singleAngle;

                //当前圆弧的所占的度数
                singleAngle = (360 * levelValues[i] / sum);
                float validSingleAngle = 0f;
                // With sweepAngle 200 and the angles above, arc one draws 108, arc two is clipped
                // to 92, and arc three (start 216) is skipped.
                if(validStartAngle > sweepAngle){
                    //如果已经大于sweepAngle 则不画
                    validSingleAngle = 0f;

                    //如果0 开始位置  但是画圆弧的角度 大于sweepAngle  重设终点画圆弧
                }else if(0f == validStartAngle && singleAngle > sweepAngle){
                    validSingleAngle = sweepAngle;
                }else if(validStartAngle + singleAngle > sweepAngle){
                    validSingleAngle = sweepAngle - validStartAngle;
                }else{
                    validSingleAngle = singleAngle;
                }
                if(0f != validSingleAngle){
                    // At the full sweep each drawn arc runs on to 360. Later arcs paint over
                    // earlier ones, and the last non-zero arc closes the gap left by truncation
                    // (108+108+143=359).
                    if(360f == sweepAngle){
                        validSingleAngle = 360f - validStartAngle;
                    }
                    canvas.drawArc(new RectF(0,0,chartSize,chartSize),validStartAngle,validSingleAngle,false,arcPaint);
                }
            }
            arcPaint.setColor(0xFFE8E8E8);
            // Grey fills from the sweep front to 360; at the full sweep this arc has zero length.
            canvas.drawArc(new RectF(0,0,chartSize,chartSize),sweepAngle,360f-sweepAngle,false,arcPaint);
        }

    }
    /**
     * 初始化画笔
     */
    private void initPaints() {
        //画笔 空心
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        // initPaints runs on every onDraw, so the paints are rebuilt each frame and the arc colour
        // is set per segment.
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(textSize);
        //画笔 实心
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2);
    }

    private float animationFactor = 0.8f;
    private ValueAnimator sweepAnimator;
    public void startAnimation() {
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }

        // 0.8 × 1000 gives an 800 ms sweep.
        ValueAnimator anim = createAnimator((long)(animationFactor * 1000));
        sweepAnimator = anim;
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The value is cast to an int number of degrees, so 50 becomes 180.
                float value = Float.valueOf(String.valueOf(animation
                        .getAnimatedValue()));
                //环形图
                sweepAngle = (int) (value/100 * 360f);
                // Redraws with the new sweepAngle through onDraw.
                invalidate();
            }
        });
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
    }
    private boolean allZero = true;

    /**
     * 设置数据
     */
    public void setValues(BigDecimal one,BigDecimal two,BigDecimal three,BigDecimal four){
        BigDecimal b = new BigDecimal(100);
        if(one == null){
            levelValues[0] = 0;
        }else {
            // For example, 0.255 × 100 = 25.5, which intValue truncates to 25.
            levelValues[0] = one.multiply(b).intValue();
        }
        if(two == null){
            levelValues[1] = 0;
        }else {
            levelValues[1] = two.multiply(b).intValue();
        }
        if(three == null){
            levelValues[2] = 0;
        }else {
            levelValues[2] = three.multiply(b).intValue();
        }
        if(four == null){
            levelValues[3] = 0;
        }else {
            levelValues[3] = four.multiply(b).intValue();
        }
        int total = 0;
        int max = 0;
        for(int i=0;i<levelValues.length;i++){
            total = total + levelValues[i];
            if(levelValues[i] > max){
                max = levelValues[i];
            }
        }


        for(int i=0;i<levelValues.length;i++){
            if(levelValues[i] > 0) {
                // Each positive value is raised by 1% of the total, so a total of 10000 adds 100
                // to each; zero values stay zero and draw nothing. The compound assignment
                // truncates the double back to int.
                levelValues[i] += total * 0.01;
            }
        }

        // allZero is decided from the total taken before the bump.
        if(total>0){
            allZero = false;
        }else {
            allZero = true;
        }

        try {
            sweepAngle = 0;
            startAnimation();
        } catch (Exception e) {
            Log.e("====", "=====");
        }
    }


    @Override protected void onDraw(Canvas canvas) {
        //平移画布的中心
        canvas.translate(viewWidth / 2 - chartSize / 2f, viewHeight / 2 - chartSize / 2f);
        initPaints();
        drawChart(canvas);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for centring the chart in onDraw.
        this.viewWidth = w;
        this.viewHeight = h;
    }


}
