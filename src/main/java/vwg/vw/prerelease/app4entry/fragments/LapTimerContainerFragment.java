/*
 * Hosts two child screens under a tab strip: the lap timer on tab 0 and the lap records on any
 * other tab. currentPosition, inherited along with tabLayout, is the single source of truth. Tab
 * taps, the THINK_BLUE_TRAINER button and values from MainMenuViewModel all update it and then
 * call updateContent, which builds a new child fragment and swaps it into the container.
 * onCreateView must run setupTabs before updateContent, so the tab strip exists before content is
 * shown.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBaseTabLayout;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MainMenuViewModel;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;

/**
 * Tab based lap timer container
 */

public class LapTimerContainerFragment extends TabPageFragment {


    /**
     * Starts on tab 0, the lap timer.
     */
    public static LapTimerContainerFragment createDefault() {
        return LapTimerContainerFragment.newInstance(0);
    }

    /**
     * currentPosition is set before the view exists, so setupTabs and updateContent pick it up in
     * onCreateView.
     */
    public static LapTimerContainerFragment newInstance(int parentTab) {
        LapTimerContainerFragment fragment = new LapTimerContainerFragment();
        fragment.currentPosition = parentTab;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // updateContent runs here already, so content is shown before any selectedPage value
        // arrives.
        final View view = inflater.inflate(R.layout.hookipa_lap_timer_container_fragment, container, false);
        setupTabs(view);
        updateContent();
        return view;
    }


    /**
     * Replaces whatever is in the container, and the transaction is flushed at once through executePendingTransactions().
     */
    private void showFragment(BaseFragment fragment) {

        // The child fragment manager keeps the lap timer pages nested in this fragment, so they
        // are destroyed along with it.
        final FragmentManager tabFragmentManager = getChildFragmentManager();
        // Tagging with the simple class name lets the current page be found by tag; replace drops
        // the previous page each time.
        tabFragmentManager.beginTransaction()
                .replace(R.id.lap_timer_container, fragment, fragment.getClass().getSimpleName())
                .commit();
        tabFragmentManager.executePendingTransactions();
    }

    private void setupTabs(final View v) {
        // Requires the activity to be attached, since the skin colour comes from getMainActivity.
        final int accentColor = getMainActivity().getSkin().getBaseColor();
        tabLayout = v.findViewById(R.id.lap_timer_tab_layout);
        tabLayout.setColor(accentColor);
        tabLayout.setOnTabClickListener(new HookipaBaseTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position, HookipaBaseTabLayout.Tab tab) {
                // Tapping the already selected tab does nothing.
                if (position != currentPosition) {
                    tab.select();
                    currentPosition = position;
                    updateContent();
                }
            }
        });
        final View dropShadow = v.findViewById(R.id.lap_timer_tab_layout_shadow);
        dropShadow.setBackground(GradientFactory.createDividerDrawable(getContext()));
        // Sets the initial selection without animation, using the position given to newInstance.
        tabLayout.setSelectedTab(currentPosition, false);
    }

    /**
     * Position 0 shows the lap timer and any other position shows the records. A fresh fragment
     * instance is created on every call.
     */
    private void updateContent() {
        final BaseFragment fragment = currentPosition == 0
                ? LapTimerFragment.newInstance() : LapRecordsFragment.newInstance();
        showFragment(fragment);
    }

    /**
     * Only called from handleButton; unlike restoreTab, it does nothing when the position is
     * unchanged.
     */
    private void selectTab(int position, boolean smoothScroll) {
        if (position != currentPosition) {
            currentPosition = position;
            tabLayout.setSelectedTab(position, smoothScroll);
            updateContent();
        }
    }


    @Override
    public void handleButton(Button arguments) {
        // THINK_BLUE_TRAINER toggles between tab 0 and tab 1. Every other button type goes to the
        // superclass.
        if (arguments.type == Button.Type.THINK_BLUE_TRAINER) {
            // Example: from tab 0 it selects 1, from 1 it selects 0, and from any other value it
            // also selects 0.
            selectTab(currentPosition == 0 ? 1 : 0, true);
        } else {
            super.handleButton(arguments);
        }
    }



    /**
     * Unlike selectTab, there is no equality check, so every value delivered rebuilds the content
     * even when the tab is unchanged.
     */
    private void restoreTab(int position) {
        currentPosition = position;
        tabLayout.setSelectedTab(currentPosition, true);
        updateContent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMainActivity().setContextBackgroundTransparent();
        // ViewModelProviders.of(this) scopes the view model to this fragment instance, so the
        // selected tab outlives a view recreation.
        final MainMenuViewModel tabViewModel = ViewModelProviders.of(this).get(MainMenuViewModel.class);
        // The view lifecycle owner removes the observer when the view is destroyed, so restoreTab
        // never touches a destroyed tabLayout.
        tabViewModel.getSelected().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // LiveData also delivers the current value when the observer becomes active, so an
                // existing selection is restored on each restart.
                if (position != null) {
                    restoreTab(position);
                }
            }
        });
    }

}
