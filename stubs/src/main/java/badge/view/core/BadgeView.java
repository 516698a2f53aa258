// Stand-in for the badge view library (badge.view.core.BadgeView): a red round number laid over its target view (the
// target is put in a FrameLayout together with the badge, in the target's place); hidden while the number is 0.
package badge.view.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a count as a red rounded label over the view given to bindTarget, by wrapping that view in
 * a FrameLayout; gravity and offsets become the label's FrameLayout gravity and margins, so they
 * take effect only once the label sits in that container.
 */
public class BadgeView extends TextView implements Badge {
    private int gravity = Gravity.END | Gravity.TOP;
    private int offsetX, offsetY;

    public BadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(9));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) dp(18));
        setMinHeight((int) dp(18));
        setVisibility(GONE);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    public Badge bindTarget(View targetView) {
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            container.setId(View.generateViewId());
            container.addView(targetView, new FrameLayout.LayoutParams(lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                    ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT, lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            parent.addView(container, index, lp);
            updatePosition();
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        setText(badgeNum > 99 ? "99+" : String.valueOf(badgeNum));
        setVisibility(badgeNum == 0 ? GONE : VISIBLE);
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        updatePosition();
        return this;
    }

    @Override
    public Badge setVerticalOffset(float offset, boolean isDpValue) {
        offsetY = (int) (isDpValue ? dp(offset) : offset);
        updatePosition();
        return this;
    }

    @Override
    public Badge setHorizontalOffset(float offset, boolean isDpValue) {
        offsetX = (int) (isDpValue ? dp(offset) : offset);
        updatePosition();
        return this;
    }

    private void updatePosition() {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = gravity;
            lp.setMargins(offsetX, offsetY, offsetX, offsetY);
            setLayoutParams(lp);
        }
    }
}
