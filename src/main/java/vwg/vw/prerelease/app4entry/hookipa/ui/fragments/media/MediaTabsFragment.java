/*
 * Shows a two-tab media screen: index 1 puts RadioFragment into media_container, and any other
 * index puts MusicFragment there. Tab changes come from tab clicks, the RADIO and MEDIA hardware
 * buttons and the view model's selected-tab LiveData. All of them compare against currentPosition,
 * so reselecting the shown tab does nothing. Clicks and button presses also tell
 * SourceInputViewModel which source to activate and publish the index with setTab. onCreateView
 * wires the tabs, but the view model they use is only created in onActivityCreated.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.TabPageFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.SourceInputViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBaseTabLayout;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;

public class MediaTabsFragment extends TabPageFragment {

    private SourceInputViewModel tabViewModel;

    public static MediaTabsFragment newInstance(int tab) {
        MediaTabsFragment fragment = new MediaTabsFragment();
        // Stored before the view exists; onActivityCreated reads it as the tab to open first.
        fragment.currentPosition = tab;
        return fragment;
    }

    private void showFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The tag is the fragment's simple class name. executePendingTransactions runs the replace
        // right away, so the new child is in place when this returns. commitAllowingStateLoss lets
        // the switch go through even after state was saved.
        fragmentManager.beginTransaction().replace(R.id.media_container, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private void setupTabs(View rooView) {
        MainActivity activity = getMainActivity();
        int baseColor = activity.getSkin().getBaseColor();

        tabLayout = rooView.findViewById(R.id.media_tab_layout);
        tabLayout.setColor(baseColor);
        tabLayout.setOnTabClickListener(new HookipaBaseTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int index, HookipaBaseTabLayout.Tab tab) {
                if (index != currentPosition) {
                    tab.select();
                    // currentPosition is updated before setTab, so when the LiveData observer
                    // calls selectTab with the same index, it finds nothing to do.
                    currentPosition = index;

                    BaseFragment fragment;
                    if (index == 1) {
                        fragment = RadioFragment.newInstance();
                        tabViewModel.activateTuner();
                    } else {
                        fragment =MusicFragment.newInstance();
                        tabViewModel.activateAudioSource();

                    }
                    showFragment(fragment);

                    tabViewModel.setTab(index);
                }
            }
        });

        View shadow = rooView.findViewById(R.id.media_tab_layout_shadow);
        shadow.setBackground(GradientFactory.createDividerDrawable(getContext()));
    }

    private void selectTab(int tab, boolean animated) {
        // Only swaps the tab highlight and the child fragment; activating the matching source is
        // left to the caller.
        if (tab != currentPosition) {
            currentPosition = tab;
            tabLayout.setSelectedTab(tab, animated);
            showFragment(tab == 1 ? RadioFragment.newInstance() : MusicFragment.newInstance());

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMainActivity().setContextBackgroundSubMenu();
        tabViewModel = ViewModelProviders.of(this).get(SourceInputViewModel.class);
        tabViewModel.getSelectedTab().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer newTab) {
            if (newTab != null) {
                selectTab(newTab, true);
            }
            }
        });
        int newTab = currentPosition;
        // Resetting to -1 lets the guard in selectTab pass for the first tab. For example,
        // newInstance(1) leaves 1 here, newTab takes it, and selectTab(1, false) then shows the
        // radio. Without the reset, selectTab would return early and show nothing.
        currentPosition = -1;
        if (newTab == 1) {
            selectTab(1, false);
            tabViewModel.activateTuner();
        } else {
            selectTab(0, false);
            tabViewModel.activateAudioSource();
        }
        // selectTab has stored the tab just shown, so this publishes 0 or 1 rather than -1.
        tabViewModel.setTab(currentPosition);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.hookipa_media_fragment, container, false);
        setupTabs(rootView);
        return rootView;
    }

    @Override
    public void handleButton(Button button) {
        FragmentManager manager = getChildFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        // The last child in the list is treated as the one on screen, and it is null when there
        // are none. It is read before any tab switch below.
        Fragment top = fragments.size() > 0 ? fragments.get(fragments.size() - 1) : null;
        switch (button.type) {
            case RADIO:
                if (currentPosition != 1) {
                    selectTab(1, true);
                    tabViewModel.activateTuner();
                    tabViewModel.setTab(1);
                }
                // Because top was read before the switch, pressing RADIO while music shows only
                // changes tabs. Pressing it with the radio shown opens the list, and pressing it
                // with the radio list on top closes it.
                if (top instanceof RadioFragment) {
                    ((RadioFragment) top).openRadioList();
                } else if (top instanceof RadioListFragment) {
                    ((RadioListFragment) top).closeList();
                }
                break;
            case MEDIA:
                if (currentPosition != 0) {
                    selectTab(0, true);
                    tabViewModel.activateAudioSource();
                    tabViewModel.setTab(0);
                }
                if (top instanceof MusicFragment) {
                    ((MusicFragment) top).showMediaList();
                } else if (top instanceof MusicListContainerFragment) {
                    ((MusicListContainerFragment) top).hideMusicList();
                }
                break;
            default:
                // Every other button type goes to the base class handling.
                super.handleButton(button);
        }
    }
}
