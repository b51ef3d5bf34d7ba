/*
 * Hosts four modes as tabs whose pages share one child container, chosen by the inherited
 * currentPosition: 0 battery status, 1 recuperation, 2 timers, and any other value charging. Tab
 * clicks, the energy-flow button, back and menu collapse are each wrapped in an Action. If an
 * ActionGuard is set, it receives the action and decides whether and when to run it; otherwise the
 * action runs at once. Every tab switch builds a new page instance and replaces the container
 * synchronously, so the page is attached before the call returns.
 */
package vwg.vw.prerelease.app4entry.emanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBaseTabLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaTabLayout;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.TabPageFragment;
import vwg.vw.prerelease.app4entry.emanager.battery.BatteryStatusFragment;
import vwg.vw.prerelease.app4entry.charging.location.fragments.ChargingContainerFragment;
import vwg.vw.prerelease.app4entry.recuperation.RecuperationFragment;
import vwg.vw.prerelease.app4entry.timer.fragments.TimerContainerFragment;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;

public class ModeTabsFragment extends TabPageFragment {
    private ActionGuard actionGuard;

    /**
     * Starts on tab 0, the battery status page.
     */
    public static ModeTabsFragment create() {
        return createWithTab(0);
    }

    public static ModeTabsFragment createWithTab(int position) {
        ModeTabsFragment modeTabsFragment = new ModeTabsFragment();
        // Set before any view exists; onCreateView selects this tab and shows its page.
        modeTabsFragment.currentPosition = position;
        return modeTabsFragment;
    }

    private void showFragment(BaseFragment baseFragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.emanager_container, baseFragment, baseFragment.getClass().getSimpleName()).commit();
        // Runs the queued replace at once instead of waiting for the next main-thread pass.
        fragmentManager.executePendingTransactions();
    }

    private void setupTabs(View view) {
        tabLayout = (HookipaTabLayout) view.findViewById(R.id.emanager_tab_layout);
        tabLayout.setColor(getMainActivity().getSkin().getBaseColor());
        tabLayout.setOnTabClickListener(new HookipaBaseTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(final int index, final HookipaBaseTabLayout.Tab tab) {
                // Clicking the tab that is already selected sends nothing to the guard.
                if (index != ModeTabsFragment.this.currentPosition) {
                    Action action = new Action() {
                        @Override
                        public void run() {
                            // Selection, position and page change only when the action runs, so an
                            // action the guard never runs leaves the current tab unchanged.
                            tab.select();
                            ModeTabsFragment.this.currentPosition = index;
                            ModeTabsFragment.this.showCurrentFragment();
                        }
                    };
                    if (ModeTabsFragment.this.actionGuard != null) {
                        ModeTabsFragment.this.actionGuard.guard(action);
                    } else {
                        action.run();
                    }
                }
            }
        });
        view.findViewById(R.id.emanager_tab_layout_shadow).setBackground(GradientFactory.createDividerDrawable(getContext()));
    }

    private void selectTab(int position, boolean animate) {
        // Does nothing for the current position, so the same page is not rebuilt.
        if (position != this.currentPosition) {
            this.currentPosition = position;
            tabLayout.setSelectedTab(position, animate);
            showCurrentFragment();
        }
    }

    private void showCurrentFragment() {
        int position = this.currentPosition;
        // Nested conditions map 0, 1 and 2 to their pages, and every other position, including 3,
        // shows the charging container.
        showFragment(position != 0 ? position != 1 ? position != 2 ? ChargingContainerFragment.newInstance() : TimerContainerFragment.newInstance() : RecuperationFragment.newInstance() : BatteryStatusFragment.newInstance());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.hookipa_emanager_fragment, viewGroup, false);
        setupTabs(inflate);
        // selectTab is not used here because it skips a position equal to currentPosition, which
        // is the case on first creation.
        tabLayout.setSelectedTab(this.currentPosition, false);
        showCurrentFragment();
        return inflate;
    }

    @Override
    public void goBack() {
        ActionGuard guard = this.actionGuard;
        if (guard != null) {
            guard.guard(new Action() {
                @Override
                public void run() {
                    // Calls the inherited goBack directly; calling goBack here would enter this
                    // guarded override again.
                    ModeTabsFragment.super.goBack();
                }
            });
        } else {
            super.goBack();
        }
    }

    @Override
    public void handleButton(final Button button) {
        ActionGuard guard = this.actionGuard;
        if (guard != null) {
            guard.guard(new Action() {
                @Override
                public void run() {
                    ModeTabsFragment.this.handleEnergyFlowButton(button);
                }
            });
        } else {
            handleEnergyFlowButton(button);
        }
    }

    // The energy-flow button cycles through the tabs; other buttons go to the base handling.
    private void handleEnergyFlowButton(Button button) {
        // Other buttons also reach the base handler only through the guard, because handleButton
        // wraps this call.
        if (button.type != Button.Type.ENERGY_FLOW) {
            super.handleButton(button);
            return;
        }
        // Each press moves one tab forward and wraps around: 0 to 1, 1 to 2, 2 to 3, and 3 or any
        // other value to 0.
        int position = this.currentPosition;
        if (position != 0) {
            if (position == 1) {
                selectTab(2, true);
            } else if (position != 2) {
                selectTab(0, true);
            } else {
                selectTab(3, true);
            }
        } else {
            selectTab(1, true);
        }
    }

    @Override
    public void collapseMenu() {
        ActionGuard guard = this.actionGuard;
        if (guard != null) {
            guard.guard(new Action() {
                @Override
                public void run() {
                    ModeTabsFragment.super.collapseMenu();
                }
            });
        } else {
            super.collapseMenu();
        }
    }

    /**
     * Passing null removes the guard, and later actions then run immediately.
     */
    public void setActionGuard(ActionGuard actionGuard) {
        this.actionGuard = actionGuard;
    }

    // Receives tab and navigation actions and decides when to run them.
    public interface ActionGuard {
        void guard(Action action);
    }

    public interface Action {
        void run();
    }
}
