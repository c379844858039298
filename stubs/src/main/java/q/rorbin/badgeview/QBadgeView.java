// Stand-in for q.rorbin.badgeview (BadgeView), written for this project from its callers.
package q.rorbin.badgeview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;

/**
 * Hands on to material's BadgeDrawable, attached to the target view's overlay once the target is
 * laid out: -1 shows a dot, 0 hides the badge, any other number shows it.
 */
public class QBadgeView extends View implements Badge {

    private final BadgeDrawable badge;
    private int badgeNumber;

    public QBadgeView(Context context) {
        super(context);
        badge = BadgeDrawable.create(context);
        badge.setVisible(false);
    }

    @Override
    public Badge bindTarget(final View target) {
        target.post(() -> BadgeUtils.attachBadgeDrawable(badge, target));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        if (badgeNum == 0) {
            badge.setVisible(false);
        } else {
            if (badgeNum < 0) {
                badge.clearNumber();
            } else {
                // Numbers above 99 are shown in full, up to BadgeDrawable's own character limit,
                // whereas QBadgeView shows "99+" unless exact mode is turned on.
                badge.setNumber(badgeNum);
            }
            badge.setVisible(true);
        }
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        int px = toPx(offset, isDpValue);
        badge.setHorizontalOffset(px);
        badge.setVerticalOffset(px);
        return this;
    }

    /** BadgeDrawable sizes itself; the padding is not applied. */
    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        return this;
    }

    private int toPx(float value, boolean isDpValue) {
        return isDpValue ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) : (int) value;
    }
}
