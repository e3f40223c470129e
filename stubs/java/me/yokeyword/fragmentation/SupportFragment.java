// Stand-in for Fragmentation (me.yokeyword.fragmentation), a library not served by Maven Central.
// Written from the calls the app makes, on top of the support library 28 Fragment.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/** Fragment base of Fragmentation: tab hosting in the child manager, start-with-pop and back handling. */
public class SupportFragment extends Fragment {

    private static final String STATE_IS_HIDDEN = "fragmentation_state_save_status";

    /** The host activity, set in onAttach. */
    protected SupportActivity _mActivity;

    private boolean mIsHidden;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SupportActivity) {
            _mActivity = (SupportActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mIsHidden = savedInstanceState.getBoolean(STATE_IS_HIDDEN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_IS_HIDDEN, isHidden());
    }

    /** Whether the fragment was hidden when its state was saved (false for a fragment not restored). */
    public boolean isSupportHidden() {
        return mIsHidden;
    }

    /** Back offered to this fragment; return true to consume it. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Adds the fragments into the container of this fragment's child manager, each tagged with its class name,
     * and hides all but the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment to = toFragments[i];
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one child fragment and hides another; with hideFragment null, every other child is hidden. */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(showFragment);
        if (hideFragment == null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f != null && f != showFragment) {
                        ft.hide(f);
                    }
                }
            }
        } else {
            ft.hide(hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Replaces this fragment by another in the same container: this fragment's back stack entry is popped (or
     * the fragment removed when it has none) and the new one added onto the back stack.
     */
    public void startWithPop(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        int containerId = getId();
        int count = fm.getBackStackEntryCount();
        boolean onBackStack = count > 0 && getTag() != null
                && getTag().equals(fm.getBackStackEntryAt(count - 1).getName());
        if (onBackStack) {
            fm.popBackStack();
        }
        String toTag = toFragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        if (!onBackStack) {
            ft.remove(this);
        }
        ft.add(containerId, toFragment, toTag).addToBackStack(toTag).commitAllowingStateLoss();
    }
}
