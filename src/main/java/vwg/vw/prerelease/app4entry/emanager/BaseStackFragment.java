/*
 * Keeps a stack of child pages in one container of this fragment's child fragment manager.
 * pushFragment adds a page and hides the previous top, popFragment removes the top but keeps the
 * last entry, and replaceFragment clears the whole back stack before swapping the container
 * content. setContainerId has to be called before any push or replace, because the container id
 * stays 0 until then. While resumed, the activity's touch interceptor tries a pop and reports the
 * touch as intercepted only when a page was removed. Each back stack change notifies the page now
 * in the container through PageLifecycle.onPageRestored.
 */
package vwg.vw.prerelease.app4entry.emanager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.charging.location.fragments.ChargingInfoFragment;
import vwg.vw.prerelease.app4entry.charging.location.fragments.ChargingLocationDetailsFragment;
import vwg.vw.prerelease.app4entry.charging.location.fragments.ChargingLocationMaxChargeFragment;
import vwg.vw.prerelease.app4entry.charging.location.fragments.ChargingLocationNameFragment;
import vwg.vw.prerelease.app4entry.charging.location.fragments.MaxCurrentFragment;
import vwg.vw.prerelease.app4entry.charging.location.fragments.OffPeakPowerFragment;
import vwg.vw.prerelease.app4entry.display.GestureHost.TouchInterceptor;

public abstract class BaseStackFragment extends MainBaseFragment {
    /**
     * Last state that switchFragment acted on; it is null until the first non-null state arrives,
     * so that first state always causes a replace.
     */
    private Boolean cachedState;
    private int containerId = 0;

    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) requireActivity()).setTouchInterceptor(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) requireActivity()).setTouchInterceptor(new TouchInterceptor() {
            @Override
            public boolean isInterceptingTouch() {
                return BaseStackFragment.this.popFragment();
            }
        });
    }

    public void showHomeFragment() {
        pushFragment(ChargingInfoFragment.newInstance());
    }

    /**
     * The commit is asynchronous, so the returned page may not be attached yet when a caller uses
     * it.
     */
    public ChargingLocationDetailsFragment showStateFragment() {
        ChargingLocationDetailsFragment fragment = ChargingLocationDetailsFragment.newInstance();
        pushFragment(fragment);
        return fragment;
    }

    public ChargingLocationDetailsFragment showStateFragmentFor(String profileId, int recyclerPosition) {
        ChargingLocationDetailsFragment fragment = ChargingLocationDetailsFragment.newInstance(profileId, recyclerPosition);
        pushFragment(fragment);
        return fragment;
    }

    public void showSecondaryFragment() {
        pushFragment(ChargingLocationNameFragment.newInstance());
    }

    public void showTertiaryFragment() {
        pushFragment(ChargingLocationMaxChargeFragment.newInstance());
    }

    public void showQuaternaryFragment() {
        pushFragment(MaxCurrentFragment.newInstance());
    }

    public void showQuinaryFragment() {
        pushFragment(OffPeakPowerFragment.newInstance());
    }

    // Adds the fragment on top of the back stack and hides the one that was on top.
    protected void pushFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The class name serves as tag, container entry name and back stack name, so two stacked
        // pages of one class share a tag.
        String name = fragment.getClass().getName();
        transaction.add(this.containerId, fragment, name);
        // Looks up the current top through the name of the last back stack entry, which is the
        // class name used as tag; with no entry on the stack there is no top to hide.
        Fragment topFragment = fragmentManager.getBackStackEntryCount() > 0
                ? fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName())
                : null;
        if (topFragment != null) {
            transaction.hide(topFragment);
            // The page being hidden, not the new one, receives onPageShown before the transaction
            // runs.
            if (topFragment instanceof PageLifecycle) {
                ((PageLifecycle) topFragment).onPageShown();
            }
        }
        transaction.addToBackStack(name);
        transaction.commit();
    }

    public boolean popFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // With 0 or 1 entries nothing is popped, so the root page stays and the caller gets false.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            return false;
        }
        // The pop runs synchronously, so the back stack listener has already fired when true is
        // returned.
        fragmentManager.popBackStackImmediate();
        return true;
    }

    protected void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Flag 1 with a null name pops every back stack entry. It is queued ahead of the new
        // transaction, so the replace lands on an empty stack.
        fragmentManager.popBackStack(null, 1);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String name = fragment.getClass().getName();
        transaction.replace(this.containerId, fragment, name);
        // Without a back stack entry the new content cannot be popped again.
        if (addToBackStack) {
            transaction.addToBackStack(name);
        }
        transaction.commit();
    }

    protected void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * Null and repeated states do nothing. For example, true replaces with fragment and adds a
     * back stack entry, and a following false replaces with fragment2 without one.
     */
    protected void switchFragment(Boolean state, Fragment fragment, Fragment fragment2) {
        if (state != null && state != this.cachedState) {
            this.cachedState = state;
            replaceFragment(state.booleanValue() ? fragment : fragment2, state.booleanValue());
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after every push, pop and replace, and passes onPageRestored to the fragment that
        // findFragmentById reports for containerId.
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fragmentManager = BaseStackFragment.this.getChildFragmentManager();
                if (fragmentManager != null) {
                    Fragment fragment = fragmentManager.findFragmentById(BaseStackFragment.this.containerId);
                    if (fragment != null && (fragment instanceof PageLifecycle)) {
                        ((PageLifecycle) fragment).onPageRestored();
                    }
                }
            }
        });
    }
}
