/*
 * Draws a white plus sign centred in the view and, on any click, opens a list dialog of the two
 * OPTIONS. The chosen index (0 or 1, in array order) goes to the registered OnSelectClickListener;
 * with no listener set, the choice is dropped. The view registers itself as its own click listener
 * when constructed.
 */
package com.solririo.merchant.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 菜品列表的"+"按钮：点击后选择添加菜品（0）或添加套餐（1）
 */
public class AddFoodView extends View implements View.OnClickListener {

    private static final String[] OPTIONS = {"添加菜品", "添加套餐"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectClickListener listener;

    public AddFoodView(Context context) {
        this(context, null);
    }

    public AddFoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // The stroke is 3 dp converted to pixels, for example 9 px at density 3.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        setOnClickListener(this);
    }

    public void setOnSelctClickListener(OnSelectClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each arm reaches half of the shorter half-side: a 100×60 view gives cx 50, cy 30 and
        // half 15, so both lines are 30 px long and the plus stays square.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, half = Math.min(cx, cy) / 2f;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        canvas.drawLine(cx, cy - half, cx, cy + half, paint);
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(getContext()).setItems(OPTIONS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onAddClick(which);
                }
            }
        }).show();
    }

    public interface OnSelectClickListener {
        void onAddClick(int pos);
    }
}
