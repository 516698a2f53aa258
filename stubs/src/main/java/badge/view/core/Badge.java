// Stand-in for the badge view library (badge.view.core.Badge): a number shown over a target view.
package badge.view.core;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeGravity(int gravity);

    Badge setVerticalOffset(float offset, boolean isDpValue);

    Badge setHorizontalOffset(float offset, boolean isDpValue);
}
