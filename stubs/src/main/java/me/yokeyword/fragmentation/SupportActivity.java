// Stand-in for Fragmentation (me.yokeyword.fragmentation), written for this project from its callers.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Activity whose back press first goes to the visible {@link SupportFragment}s and then to
 * {@link #onBackPressedSupport()}.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        if (!dispatchBackToFragments(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /** Called on back when no fragment handled it. Default: the normal back behaviour. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    /** Offers the back press to visible SupportFragments, innermost and most recently added first. */
    private static boolean dispatchBackToFragments(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && ((SupportFragment) fragment).isSupportVisible()) {
                if (dispatchBackToFragments(fragment.getChildFragmentManager())
                        || ((SupportFragment) fragment).onBackPressedSupport()) {
                    return true;
                }
            }
        }
        return false;
    }
}
