/*
 * Navigation settings page built on data binding. Five fragment-scoped view models (grace, route
 * icon, dynamic routing, unit and map point) feed the layout, and a NavigationActions instance
 * handles its clicks by swapping fragments in the parent's layout_content container. onResume
 * reloads the view models and attaches the switch and radio listeners, which write user changes
 * back. onActivityCreated may forward once to MapUpdatesFragment when the arguments ask for the
 * map downloader, keeping a consumed flag across recreation. It then registers the LiveData
 * observers for online status, routing requests and routing state.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.binding.SettingsNavigationBinding;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryData;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryGeneric;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryRadioGroup;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.settings.routecalculation.RouteCalculationFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.PrivacyViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.DynamicRoutingViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.GraceViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.MapPointViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.RouteIconViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.UnitViewModel;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodExpiredPopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodNotStartedPopup;
import vwg.vw.prerelease.app4entry.popup2.TomTomConsentPopup;

public class NavigationSettingsFragment extends BaseFragment implements SettingsPage {
    private GraceViewModel graceViewModel;
    private RouteIconViewModel routeIconViewModel;
    private DynamicRoutingViewModel dynamicRoutingViewModel;
    private UnitViewModel unitViewModel;
    private SettingsEntrySwitch switchEntry;
    private SettingsEntryRadioGroup radioGroupEntry;
    private LinearLayout navigationOptions;
    private SettingsEntryData firstEntry;
    private MapPointViewModel mapPointViewModel;
    /**
     * Set once the forward to the map downloader has happened; saved and restored so a recreated
     * fragment does not open it again.
     */
    private boolean navigateToMapDownloadExtrasConsumed;
    /**
     * Set together with the flag above whenever the forward happens, and saved and restored
     * alongside it.
     */
    private boolean scrollToUpdateableMapConsumed;

    /**
     * Every online status emission, whatever its value, refreshes the grace view model.
     */
    private void onTrafficAnnouncementsChanged(Boolean isOnline) {
        graceViewModel.refresh();
    }

    /**
     * Only TRUE turns the switch on; false or null leave it as it is, so routing state can switch
     * it on here but never off.
     */
    private void onMusicOptionsChanged(Boolean isOnline) {
        if (Boolean.TRUE.equals(isOnline)) {
            switchEntry.setValue(true);
        }
    }


    /**
     * Null values from the switch are dropped; any other value goes straight to the dynamic
     * routing toggle.
     */
    private void onSwitchChanged(SettingsEntryGeneric item, Boolean state) {
        if (state != null)
            dynamicRoutingViewModel.onToggle(state);
    }

    /**
     * The radio group's selected value is saved as the unit, unless it is null.
     */
    private void onRadioChanged(SettingsEntryGeneric item, Integer state) {
        if (state != null)
            unitViewModel.saveUnit(state);
    }

    /**
     * Shows the map point title, observed in onViewCreated, as the first entry's value.
     */
    private void onTitleChanged(String value) {
        firstEntry.setValue(value);
    }

    /**
     * This page has nothing to collapse, so the call does nothing.
     */
    @Override
    public void collapseMenu() {
    }

    /**
     * Sets the switch and the dynamic routing toggle together, so the view and the view model
     * agree without going through the change listener.
     */
    public void setTrafficAnnouncements(boolean state) {
        switchEntry.setValue(state);
        dynamicRoutingViewModel.onToggle(state);
    }


    /**
     * Both flags go into the arguments, and onActivityCreated reads them. Example:
     * newInstance(true, true) opens MapUpdatesFragment.newInstance(true) on first creation, which
     * then scrolls to the first outdated map.
     */
    public static NavigationSettingsFragment newInstance(boolean navigateToMapDownloadExtras, boolean shouldScrollToFirstUpdateableMap) {
        NavigationSettingsFragment fragment = new NavigationSettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean("navigate_to_map_download_extras", navigateToMapDownloadExtras);
        args.putBoolean("should_scroll_to_first_updateable_map", shouldScrollToFirstUpdateableMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These view models are fragment-scoped and survive configuration changes;
        // OnlineStatusViewModel and PrivacyViewModel are looked up the same way later, in
        // setUpTrafficAnnouncements.
        graceViewModel = ViewModelProviders.of(this).get(GraceViewModel.class);
        routeIconViewModel = ViewModelProviders.of(this).get(RouteIconViewModel.class);
        dynamicRoutingViewModel = ViewModelProviders.of(this).get(DynamicRoutingViewModel.class);
        unitViewModel = ViewModelProviders.of(this).get(UnitViewModel.class);
        mapPointViewModel = ViewModelProviders.of(this).get(MapPointViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SettingsNavigationBinding binding = SettingsNavigationBinding.inflate(inflater, container, false);
        binding.setEntryViewModel(graceViewModel);
        binding.setIconViewModel(routeIconViewModel);
        binding.setToggleViewModel(dynamicRoutingViewModel);
        binding.setRadioViewModel(unitViewModel);
        // The click handlers use the parent fragment manager, so new pages replace this one inside
        // the parent's container.
        binding.setEventHandler(new NavigationActions(getParentFragmentManager()));
        binding.setColorSkin(getMainActivity().getSkin().getBaseColor());
        // These view fields are only valid from here on; onResume and onViewCreated use them.
        radioGroupEntry = binding.radioGroupEntry;
        switchEntry = binding.switchEntry;
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        navigationOptions = binding.navigationOptions;
        firstEntry = binding.firstEntry;
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so values changed on other pages show up when the user returns
        // here.
        graceViewModel.refresh();
        unitViewModel.load();
        routeIconViewModel.refreshIcon();
        dynamicRoutingViewModel.loadRouting();
        mapPointViewModel.startRouting();

        // The listeners are attached on each resume, after the reload calls above.
        switchEntry.setValueChangeListener((entry, newValue) -> onSwitchChanged(entry, newValue));
        radioGroupEntry.setValueChangeListener((entry, newValue) -> onRadioChanged(entry, newValue));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both consumed flags are read back in onActivityCreated.
        outState.putBoolean("navigate_to_map_download_extras_consumed", navigateToMapDownloadExtrasConsumed);
        outState.putBoolean("should_scroll_to_first_updateable_map_consumed", scrollToUpdateableMapConsumed);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(navigationOptions, getMainActivity().getSkin());

        // Observed with the view lifecycle, so the observer is removed together with the view.
        mapPointViewModel.getTitle().observe(getViewLifecycleOwner(), s -> onTitleChanged(s));
        radioGroupEntry.setColorSkin(getMainActivity().getSkin().getBaseColor());
    }


    public class NavigationActions {
        private final FragmentManager fragmentManager;

        private NavigationActions(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /**
         * Navigation consent decides the outcome. If navigation is not enabled, the
         * grace-period-not-started popup is shown; if it is enabled but not active, the expired
         * popup is shown; only active navigation opens the map list. That MapUpdatesFragment is
         * created without arguments, so it never scrolls on its own.
         */
        public void onMapDownloadClick(View v) {
            NavigationConsentPresenter navigationConsentPresenter = ServiceLocator.get(NavigationConsentPresenter.class);
            MainActivity mainActivity = getMainActivity();

            if (!navigationConsentPresenter.isNavigationEnabled()) {
                BasePopup.showCreated(popup -> GracePeriodNotStartedPopup.create(mainActivity));
            } else if (!navigationConsentPresenter.isNavigationActive()) {
                BasePopup.showCreated(popup -> GracePeriodExpiredPopup.create(mainActivity));
            } else {
                SettingsFragment.replaceFragment(fragmentManager, new MapUpdatesFragment(), R.id.layout_content);
            }
        }

        public void onNavigationClick(View v) {
            SettingsFragment.replaceFragment(fragmentManager, new RouteCalculationFragment(), R.id.layout_content);
        }

        public void onSettingsClick(View v) {
            SettingsFragment.replaceFragment(fragmentManager, new RouteSettingsFragment(), R.id.layout_content);
        }

        public void onMusicClick(View v) {
            // This handler opens the home address search page.
            SettingsFragment.replaceFragment(fragmentManager, HomeAddressSearchFragment.newInstance(), R.id.layout_content);
        }

        /**
         * getActivity is null once the fragment is detached; in that case the back press is
         * skipped.
         */
        public void onBackPressed() {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flags from saved state take precedence; without saved state both stay false.
        if (savedInstanceState != null) {
            navigateToMapDownloadExtrasConsumed = savedInstanceState.getBoolean("navigate_to_map_download_extras_consumed", false);
            scrollToUpdateableMapConsumed = savedInstanceState.getBoolean("should_scroll_to_first_updateable_map_consumed", false);
        }
        Bundle arguments = getArguments();

        // With no arguments, or with the forward already handled, only the observers are set up.
        if (arguments == null || navigateToMapDownloadExtrasConsumed) {
            //Setting up the observers if we do not need to open the Map Downloader
            setUpTrafficAnnouncements();
            return;
        }

        // When this argument is false, nothing is opened and control falls through to the
        // observers.
        if (arguments.getBoolean("navigate_to_map_download_extras", false)) {
            navigateToMapDownloadExtrasConsumed = true;
            scrollToUpdateableMapConsumed = true;
            // Both flags are set before the replace, so onSaveInstanceState records the forward as
            // done. The scroll argument is passed on to MapUpdatesFragment, which handles its own
            // one-time scroll.
            SettingsFragment.replaceFragment(getParentFragmentManager(), MapUpdatesFragment.newInstance(arguments.getBoolean("should_scroll_to_first_updateable_map", false)), R.id.layout_content);
        }
        // Every path reaches setUpTrafficAnnouncements exactly once per onActivityCreated call.
        // This happens after the view exists, as getViewLifecycleOwner requires.
        setUpTrafficAnnouncements();
    }

    private void setUpTrafficAnnouncements() {
        // Any online status change refreshes the grace view model through
        // onTrafficAnnouncementsChanged.
        ViewModelProviders.of(this).get(OnlineStatusViewModel.class).getOnlineLive().observe(getViewLifecycleOwner(), this::onTrafficAnnouncementsChanged);
        PrivacyViewModel privacyViewModel = ViewModelProviders.of(this).get(PrivacyViewModel.class);

        dynamicRoutingViewModel.getRoutingRequested().observe(getViewLifecycleOwner(), routingRequested -> {
            // A consent popup is shown only for a TRUE request, and only if the TaskQueue does not
            // already hold one, so repeated emissions do not stack popups.
            if (Boolean.TRUE.equals(routingRequested) && !ServiceLocator.get(TaskQueue.class).contains(TomTomConsentPopup.class)) {
                new TomTomConsentPopup(NavigationSettingsFragment.this, privacyViewModel).showConsent();
            }
        });

        // Routing state emissions can turn the switch on through onMusicOptionsChanged, but never
        // turn it off.
        dynamicRoutingViewModel.getRoutingState().observe(getViewLifecycleOwner(), this::onMusicOptionsChanged);
    }
}
