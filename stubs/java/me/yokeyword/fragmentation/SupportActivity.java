// Stand-in for Fragmentation (me.yokeyword.fragmentation), a library not served by Maven Central.
// Written from the calls the app makes, on top of the support library 28 AppCompatActivity.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Activity base of Fragmentation. Back is offered first to the fragment on top (its onBackPressed(), then its
 * parents'); when none of them consumes it, onBackPressedSupport() runs.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        SupportFragment active = getActiveFragment(getSupportFragmentManager(), null);
        for (Fragment f = active; f instanceof SupportFragment; f = f.getParentFragment()) {
            if (((SupportFragment) f).onBackPressed()) {
                return;
            }
        }
        onBackPressedSupport();
    }

    /** Back that no fragment consumed: pops the top entry of the back stack, or finishes with the last one. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /** The visible SupportFragment added last to the manager, followed into its children. */
    static SupportFragment getActiveFragment(FragmentManager fm, SupportFragment parent) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return parent;
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                return getActiveFragment(f.getChildFragmentManager(), (SupportFragment) f);
            }
        }
        return parent;
    }
}
