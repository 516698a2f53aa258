// Stand-in for MarqueeView (com.sunfusheng.marqueeview): a ViewFlipper that shows each text of the list in turn.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /** shows the texts in turn; null or an empty list clears the view */
    public void startWithList(List<? extends CharSequence> notices) {
        stopFlipping();
        removeAllViews();
        if (notices == null) {
            return;
        }
        for (CharSequence notice : notices) {
            TextView text = new TextView(getContext());
            text.setText(notice);
            text.setSingleLine(true);
            text.setGravity(Gravity.CENTER_VERTICAL);
            addView(text);
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
