/*
 * Hosts the two driving-data pages under a tab bar and swaps them inside a child container.
 * Position 1 shows GeneralDataFragment; any other position shows CurrentDataFragment. The
 * currentPosition field records which page is shown. Tab clicks, the car button and view creation
 * all update it and then call showCurrentPage, which builds a fresh page and replaces the
 * container content synchronously. Tab clicks, going back and collapsing the menu are wrapped in
 * an Action and passed to the NavigationGuard when one is set; without a guard they run at once.
 */
package vwg.vw.prerelease.app4entry.drivingdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBaseTabLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaTabLayout;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.TabPageFragment;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;

public class DrivingDataFragment extends TabPageFragment {
    private NavigationGuard navigationGuard;

    /**
     * @return a DrivingDataFragment with the tab at position 0 selected.
     */
    public static DrivingDataFragment newInstance() {
        return newInstanceAt(0);
    }

    /**
     * @param position the initial position of displayed slide.
     * @return a created DrivingDataFragment by its initial position.
     */
    public static DrivingDataFragment newInstanceAt(int position) {
        final DrivingDataFragment fragment = new DrivingDataFragment();
        // The position is stored directly on the instance before it is attached. onCreateView
        // later selects that tab and shows the matching page.
        fragment.currentPosition = position;

        return fragment;
    }

    private void showPage(BaseFragment page) {
        final FragmentManager fragmentManager = getChildFragmentManager();

        // replace removes whatever page is in the container and tags the new page with its simple
        // class name.
        fragmentManager
                .beginTransaction()
                .replace(R.id.drivingdata_container, page, page.getClass().getSimpleName())
                .commit();

        // Executing the pending transactions applies the commit right away rather than on a later
        // main-thread pass, so the new page is attached when this method returns.
        fragmentManager.executePendingTransactions();
    }

    private void setupTabs(View rootView) {
        final int primaryColor = getMainActivity().getSkin().getBaseColor();

        tabLayout = (HookipaTabLayout) rootView.findViewById(R.id.drivingdata_tab_layout);
        tabLayout.setColor(primaryColor);
        tabLayout.setOnTabClickListener(new HookipaBaseTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(final int position, final HookipaBaseTabLayout.Tab tab) {
                // Clicking the tab that is already selected does nothing, so the page is not
                // rebuilt.
                if (position != currentPosition) {
                    // The tab selection, the position update and the page swap are bundled into
                    // one action. If a guard postpones or skips it, the tab bar and the shown page
                    // still agree.
                    final Action action = new Action() {
                        @Override
                        public void run() {
                            tab.select();
                            currentPosition = position;
                            showCurrentPage();
                        }
                    };

                    if (navigationGuard != null) {
                        navigationGuard.guard(action);
                    } else {
                        action.run();
                    }
                }
            }
        });

        rootView
                .findViewById(R.id.drivingdata_tab_layout_shadow)
                .setBackground(GradientFactory.createDividerDrawable(getContext()));

        // Only tab 1, which shows the general-data page, gets a different image for electric cars.
        // Tab 0 keeps its default image.
        final CarDataManager carDataManager = ServiceLocator.get(CarDataManager.class);
        if (carDataManager.isElectric()) {
            tabLayout.setTabImage(1, R.drawable.hookipa_drivingdata_tab_generaldata_eup);
        }
    }

    /**
     * Unlike a tab click, this path moves the tab bar itself and runs without consulting the
     * navigation guard. It does nothing when the position is unchanged.
     */
    private void selectTab(final int position, boolean animate) {
        if (position != currentPosition) {
            currentPosition = position;
            tabLayout.setSelectedTab(currentPosition, animate);
            showCurrentPage();
        }
    }

    private void showCurrentPage() {
        // Each call creates a new page instance, so nothing in the page carries over between
        // switches; only the shared view model keeps the data.
        final BaseFragment page = currentPosition == 1
                ?
                GeneralDataFragment.newInstance()
                :
                CurrentDataFragment.newInstance();
        showPage(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.hookipa_driving_data_fragment, container, false);
        setupTabs(rootView);
        // The tab bar is synced to the stored position without animation, and then the page is
        // attached. Because this runs on every view creation, a rebuilt view shows the same tab
        // again.
        tabLayout.setSelectedTab(currentPosition, false);
        showCurrentPage();

        return rootView;
    }

    @Override
    public void goBack() {
        if (navigationGuard != null) {
            // Inside the anonymous Action, the qualified DrivingDataFragment.super form is needed
            // to reach the superclass implementation.
            navigationGuard.guard(new Action() {
                @Override
                public void run() {
                    DrivingDataFragment.super.goBack();
                }
            });
        } else {
            super.goBack();
        }
    }

    @Override
    public void handleButton(Button button) {
        if (button.type == Button.Type.CAR) {
            // The car button toggles between the two pages. Position 1 goes to 0, and 0 or any
            // other value goes to 1; for example, 2 becomes 1.
            final int newPosition = currentPosition == 1 ? 0 : 1;
            selectTab(newPosition, true);
        } else {
            super.handleButton(button);
        }
    }

    @Override
    public void collapseMenu() {
        if (navigationGuard != null) {
            navigationGuard.guard(new Action() {
                @Override
                public void run() {
                    DrivingDataFragment.super.collapseMenu();
                }
            });
        } else {
            super.collapseMenu();
        }
    }

    /**
     * A deferred navigation step that is handed to a NavigationGuard.
     */
    interface Action {
        void run();
    }

    /**
     * Receives each guarded navigation step and decides when it runs; nothing here requires it to
     * run the step at all.
     */
    interface NavigationGuard {
        void guard(Action action);
    }
}
