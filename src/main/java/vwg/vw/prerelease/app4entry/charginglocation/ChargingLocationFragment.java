/*
 * Hosts a stack of child fragments in R.id.charging_container. onActivityCreated resets it to
 * PhoneContactsFragment as the single root entry, and openSearch pushes PhoneSearchFragment on
 * top. A back stack listener tells whatever fragment then sits in the container that it was
 * restored. While the fragment is resumed, the activity's touch interceptor runs handleBack, which
 * pops one entry only when more than the root exists.
 */
package vwg.vw.prerelease.app4entry.charginglocation;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.display.GestureHost;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.fragments.PhoneSearchFragment;
import vwg.vw.prerelease.app4entry.emanager.PageLifecycle;

public class ChargingLocationFragment extends MainBaseFragment {

    public static ChargingLocationFragment newInstance() {
        return new ChargingLocationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hookipa_e_timer_charging_location_container_fragment, container, false);
    }

    /**
     * Removes the interceptor set in onResume, so the activity stops routing to this fragment once
     * it leaves the front.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) requireActivity()).setTouchInterceptor(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) requireActivity()).setTouchInterceptor(new GestureHost.TouchInterceptor() {
            // Each query runs handleBack, so asking pops one child entry when more than one exists
            // and reports true only then.
            @Override
            public boolean isInterceptingTouch() {
                return handleBack();
            }
        });
    }

    /**
     * getContext and getView are used unchecked, so this needs the fragment attached with its view
     * created.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Hides the current top fragment instead of removing it, so popping this entry reverses both
     * steps and shows that page again with its state. The class name is both tag and back stack
     * name, which lets the top entry's name be resolved back to its fragment.
     */
    protected void replaceFragment(Fragment fragment) {
        // Add new fragment into the backstack
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final String fragmentName = fragment.getClass().getName();
        fragmentTransaction.add(R.id.charging_container, fragment, fragmentName);
        // At least one back stack entry must exist, otherwise the index -1 throws; showFragment in
        // onActivityCreated provides the first entry.
        Fragment prevFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
        if (prevFragment != null) {
            fragmentTransaction.hide(prevFragment);
            if (prevFragment instanceof PageLifecycle) {
                ((PageLifecycle) prevFragment).onPageShown();
            }
        }
        fragmentTransaction.addToBackStack(fragmentName);
        fragmentTransaction.commit();
    }

    public void openSearch() {
        replaceFragment(PhoneSearchFragment.newInstance());
    }

    /**
     * With contacts and search stacked the count is 2, so search is popped at once and true is
     * returned; with only the root entry, false leaves the event unhandled.
     */
    public boolean handleBack() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
            return true;
        }
        return false;
    }

    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        // Pops every entry, root included, so the new fragment ends up as the only entry that
        // handleBack will keep.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final String fragmentName = fragment.getClass().getName();
        fragmentTransaction.replace(R.id.charging_container, fragment, fragmentName);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragmentName);
        }
        fragmentTransaction.commit();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fires after pushes and pops alike; after a pop, findFragmentById yields the fragment now
        // on top of the container.
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                final FragmentManager fragmentManager = getChildFragmentManager();
                if (fragmentManager != null) {
                    Fragment currentFragment = fragmentManager.findFragmentById(R.id.charging_container);
                    if (currentFragment != null) {
                        if (currentFragment instanceof PageLifecycle) {
                            ((PageLifecycle) currentFragment).onPageRestored();
                        }
                    }
                }
            }
        });
        showFragment(PhoneContactsFragment.newInstance(), true);
    }
}
