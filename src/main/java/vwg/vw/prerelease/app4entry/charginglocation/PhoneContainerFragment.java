/*
 * Hosts three phone tabs in one child container and swaps them on tab clicks, hardware buttons and
 * a local broadcast. currentPosition is the shared state: newInstance seeds it, onCreateView shows
 * the matching fragment, and each switch goes through showSelectedTab or showFragment, creating a
 * fresh child fragment every time. The replacement broadcast is received only between onResume and
 * onPause. It shows the favourites-replacement screen and sets replacementPending, which blocks
 * normal back navigation until handleBackNavigation returns to the first tab.
 */
package vwg.vw.prerelease.app4entry.charginglocation;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.TabPageFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBaseTabLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaTabLayout;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;

public class PhoneContainerFragment extends TabPageFragment {

    public static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Set by the replacement broadcast and cleared only by handleBackNavigation.
     */
    private boolean replacementPending;


    /**
     * Sets the position before any view exists, so onCreateView selects that tab and shows its
     * fragment.
     */
    public static PhoneContainerFragment newInstance(int initialPage) {
        PhoneContainerFragment fragment = new PhoneContainerFragment();
        fragment.currentPosition = initialPage;
        return fragment;
    }


    /**
     * Replaces whatever is in phone_container, tagged with the class simple name;
     * executePendingTransactions applies it at once, so callers such as handleButton can read the
     * new child immediately afterwards.
     */
    private void showFragment(BaseFragment next) {
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction().replace(R.id.phone_container, next, next.getClass().getSimpleName()).commit();
        fm.executePendingTransactions();
    }

    private void setupTabs(View rootView) {
        int skinColor = getMainActivity().getSkin().getBaseColor();
        tabLayout = (HookipaTabLayout) rootView.findViewById(R.id.phone_tab_layout);
        tabLayout.setColor(skinColor);
        tabLayout.setOnTabClickListener(new HookipaBaseTabLayout.OnTabClickListener() {

            @Override
            public void onTabClick(int position, HookipaBaseTabLayout.Tab tab) {
                // Clicks on the tab that is already selected are ignored, so the current fragment
                // is not rebuilt.
                if (position != currentPosition) {
                    currentPosition = position;
                    tab.select();
                    showSelectedTab();
                }
            }

        });
        View shadow = rootView.findViewById(R.id.phone_tab_layout_shadow);
        shadow.setBackground(GradientFactory.createDividerDrawable(getContext()));
        tabLayout.setSelectedTab(currentPosition, false);
    }

    /**
     * Unlike a tab click, this also moves the tab indicator itself, optionally animated, for
     * selections made by hardware buttons.
     */
    private void selectTab(int selectedTabPosition, boolean animate) {
        if (selectedTabPosition != currentPosition) {
            currentPosition = selectedTabPosition;
            tabLayout.setSelectedTab(currentPosition, animate);
            showSelectedTab();
        }
    }

    private void showSelectedTab() {
        BaseFragment selectedFragment;
        // Position 0 is charging locations, 1 the dialler and 2 favourites; any other value also
        // falls back to favourites.
        switch (currentPosition) {
            case 0:
                selectedFragment = ChargingLocationFragment.newInstance();
                break;

            case 1:
                selectedFragment = PhoneDialFragment.newInstance();
                break;

            case 2:
                selectedFragment = PhoneFavouritesContactsFragment.newInstance();
                break;

            default:
                selectedFragment = PhoneFavouritesContactsFragment.newInstance();
                break;
        }

        showFragment(selectedFragment);
    }


    private BroadcastReceiver replacementReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Marks favourites as current and shows the replacement screen with the parcel sent by
            // PhoneContactsFragment, without changing the tab indicator.
            currentPosition = 2;
            replacementPending = true;
            showFragment(PhoneFavouritesReplacementFragment.newInstance(intent.getParcelableExtra("PREVIOUS_CONTACT")));

        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.hookipa_phone_container_fragment, container, false);
        setupTabs(layout);
        showSelectedTab();
        return layout;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Paired with the registration in onResume so the receiver is only active while this fragment is
        // resumed.
        LocalBroadcastManager.getInstance(getMainActivity().getApplicationContext()).unregisterReceiver(replacementReceiver);

    }

    @Override
    public void onResume() {

        super.onResume();

        Package thisPackage = getClass().getPackage();
        if (thisPackage != null) {

            IntentFilter intentFilter = new IntentFilter("vwg.vw.prerelease.app4entry.hookipa.ui.fragments.phone.REPLACEMENT_EXECUTION_ACTION");
            LocalBroadcastManager.getInstance(getMainActivity().getApplicationContext()).registerReceiver(replacementReceiver, intentFilter);

        }

    }


    @Override
    public void handleButton(Button button) {
        // PHONE cycles through the tabs: 0 goes to 1, 1 to 2, and 2 wraps back to 0.
        if (button.type == Button.Type.PHONE) {
            if (currentPosition == 2) {
                selectTab(0, true);
            } else {
                selectTab(currentPosition + 1, true);
            }
        } else if (button.type == Button.Type.SEARCH) {
            if (currentPosition != 0) {
                selectTab(0, true);
            }

            // selectTab has already run the replace synchronously, so the child at index 0 is
            // expected to be the ChargingLocationFragment; the cast throws if another fragment is
            // there.
            ChargingLocationFragment chargingLocationFragment = (ChargingLocationFragment) getChildFragmentManager().getFragments().get(0);
            chargingLocationFragment.openSearch();
        } else {
            super.handleButton(button);
        }
    }

    /**
     * False while the replacement screen is showing, so the caller routes back through
     * handleBackNavigation instead.
     */
    public boolean isBackNavigationAllowed() {
        return !replacementPending;
    }

    public void handleBackNavigation() {

        if (!replacementPending) {

            getMainActivity().onBackPressed();

        } else {

            // Leaves the replacement screen by showing charging locations at position 0 and
            // clearing the flag, so the next back press reaches the activity.
            currentPosition = 0;
            showFragment(ChargingLocationFragment.newInstance());
            replacementPending = false;

        }

    }

}
