// Stand-in for q.rorbin.badgeview (BadgeView), written for this project from its callers.
package q.rorbin.badgeview;

import android.view.View;

/** A badge on a target view: a number, a plain dot (-1) or nothing (0). */
public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setGravityOffset(float offset, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge bindTarget(View view);
}
