/*
 * Runs a tabbed navigation screen in which tab positions 0, 1 and 2 show a map, a search list and
 * a favourites child fragment in one container, with a speed-limit overlay on top. The shared
 * state is currentPosition. Tab clicks, hardware buttons and selectTabIndex change it and then run
 * updateTabState. That method updates the activity-scoped PoiAlongRouteViewModel and either shows
 * the chosen child or, for the map, starts the disclaimer flow. Screen-index updates from the view
 * model go through selectTab, which shows the child directly. onCreateView builds the children and
 * views; onActivityCreated must come after it, because it fetches the activity-scoped view models,
 * runs the first updateTabState and attaches the LiveData observers for speed, pending selections
 * and popups. The disclaimer text is loaded asynchronously and queued as a dialog on the shared
 * TaskQueue; accepting it opens a consent popup.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.example.ltl.LTLEndPoints;

import de.volkswagen.mapsandmore.R;

import java.util.Locale;

import vwg.vw.prerelease.app4entry.ltl.CountryConfigLoader;
import vwg.vw.prerelease.app4entry.callbacks.TextCallback;
import vwg.vw.prerelease.app4entry.ltl.fetch.LoadTextTask;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtImageView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextViewSpeedLimit;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBaseTabLayout;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.navigation.PoiType;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupJ;
import vwg.vw.prerelease.app4entry.popup2.AddressNotFoundPopup;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupQ;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodNotificationPopup;
import vwg.vw.prerelease.app4entry.popup2.TomTomConsentPopup;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.settings2.HomeAddressSearchFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.PoiAlongRouteViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.PrivacyViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.DynamicRoutingViewModel;

public class NavigationContainerFragment extends TabPageFragment {

    /**
     * Shown only through showDestinationFragment; while it is the visible child, showFragment
     * hides the tab layout.
     */
    private HomeAddressSearchFragment destinationFragment;

    private PrivacyViewModel poiViewModel;
    private View tabLayoutShadow;
    private NavigationMapFragment mapFragment;
    private NavigationSearchFragment listFragment;
    private NavigationFavouritesFragment favouritesFragment;
    private View speedLimitContainer;
    private TextView currentSpeedText;
    private ExtTextViewSpeedLimit speedLimitView;
    private ExtImageView excessSpeedWarning;
    private View speedLimitAmbientBackground;
    private ConstraintLayout containerRoot;
    private LTLEndPoints endPoints;
    private CountryConfigLoader ltlClient;
    private PoiAlongRouteViewModel navigationViewModel;
    private DynamicRoutingViewModel guidanceViewModel;
    private DrivingSettingsViewModel mapViewModel;
    /**
     * True on the search and favourites tabs, or as set by showPoiDetails. It keeps the
     * speed-limit sign from being shown by a new limit, hides the container when the excess
     * warning ends, and keeps the grey ambient background.
     */
    private boolean poiMode;

    /**
     * Fed by the view model's screen index. Only 1 and 2 are handled, so index 0 or any other
     * value is ignored. Unlike selectTabIndex, this skips updateTabState, so the view model's
     * active tab and listening flag are not updated here.
     */
    private void selectTab(Integer tabId) {
        if (tabId == 1) {
            currentPosition = 1;
            tabLayout.setSelectedTab(1, true);
            showFragment(listFragment);
        } else if (tabId == 2) {
            currentPosition = 2;
            tabLayout.setSelectedTab(2, true);
            showFragment(favouritesFragment);
        }
    }

    private void updateSpeedLimit(Integer speedLimit) {
        // Accepts only 1 to 300. For example, null, 0 or 350 hide the sign and fade the warning
        // out over 500 ms, while 50 shows "50".
        if ((speedLimit == null) || speedLimit <= 0 || speedLimit > 300) {
            speedLimitContainer.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(excessSpeedWarning, View.ALPHA, 0f).setDuration(500).start();
            return;
        }

        // In POI mode the text is still updated below, so the sign is current when it is shown
        // again.
        if (!poiMode) {
            speedLimitContainer.setVisibility(View.VISIBLE);
        }

        speedLimitView.setSpeedLimitFont(speedLimit);
        speedLimitView.setText(String.valueOf(speedLimit));
    }

    private void updateExcessSpeedWarning(Boolean active) {
        // A true flag forces the container visible even in POI mode. The warning icon fades in
        // only if the speed-alert setting is on.
        if (active != null && active) {
            speedLimitContainer.setVisibility(View.VISIBLE);
            if (mapViewModel.isShowSpeedAlert()) {
                excessSpeedWarning.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(excessSpeedWarning, View.ALPHA, 1f).setDuration(500).start();
            } else {
                excessSpeedWarning.setVisibility(View.GONE);
                ObjectAnimator.ofFloat(excessSpeedWarning, View.ALPHA, 0f).setDuration(500).start();
            }
        } else {
            // On the map tab the container is left as updateSpeedLimit set it; only in POI mode
            // does the end of a warning hide it.
            if (poiMode) {
                speedLimitContainer.setVisibility(View.GONE);
            }

            excessSpeedWarning.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(excessSpeedWarning, View.ALPHA, 0f).setDuration(500).start();
        }
    }

    private void updateCurrentSpeed(Float speed) {
        // A null speed keeps the last text. The float is printed as is, for example 42f becomes
        // "42.0".
        if (speed != null) {
            currentSpeedText.setText(String.valueOf(speed));
        }
    }

    private void onPoiTypeSelected(PoiType type) {
        // A non-null pending POI type restarts the disclaimer flow; a null value, such as a
        // cleared one, does nothing.
        if (type != null) {
            startNavigation();
        }
    }

    private void onMapPointSelected(MapPoint point) {
        if (point != null) {
            startNavigation();
        }
    }

    private void onTabClick(int position, HookipaBaseTabLayout.Tab tab) {
        // Clicking the tab that is already current does nothing, so the child is not shown again.
        if (position == currentPosition) {
            return;
        }

        tab.select();
        currentPosition = position;
        updateTabState();
    }

    private void initServices() {
        ltlClient = new CountryConfigLoader();
        // endPoints is needed by LoadTextTask in startNavigation, and ltlClient by its country
        // lookups. Both are set on every onCreateView.
        endPoints = CountryConfigLoader.initialize(getMainActivity().getApplicationContext());
    }

    // Cycles through the tabs: map -> search -> favourites -> map.
    private void toggleNavigationTab() {
        if (currentPosition == 0) {
            selectTabIndex(1);
            return;
        }

        // For example, position 1 moves to 2, and 2, or any other value, moves back to 0.
        selectTabIndex((currentPosition == 1) ? 2 : 0);
    }

    public static NavigationContainerFragment newInstance() {
        // Starts on tab 0, the map.
        return newInstance(0);
    }

    /**
     * The index is only stored here; the tab layout is set to it in onCreateView and the fragment
     * is picked in onActivityCreated through updateTabState.
     */
    public static NavigationContainerFragment newInstance(int selected) {
        NavigationContainerFragment fragment = new NavigationContainerFragment();
        fragment.currentPosition = selected;
        return fragment;
    }

    private void showFragment(BaseFragment fragment) {
        // Set before the transaction, so the view model is in favourites state by the time the
        // child appears.
        if (fragment == favouritesFragment) {
            navigationViewModel.setScreenState(PoiAlongRouteViewModel.ScreenState.FAVORITES_STATE);
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Hide every fragment that is currently on the back stack.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            Fragment ExistingFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(i).getName());
            if (ExistingFragment != null) {
                if (ExistingFragment.isAdded()) fragmentTransaction.hide(ExistingFragment);
            }
        }

        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            // The same simple name is used as both the tag and the back-stack name. The lookup
            // loop above depends on this, so the two must stay equal.
            fragmentTransaction.add(R.id.navigation_container, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName());
        }

        fragmentTransaction.commit();
        // Runs the commit at once, so the next call's isAdded checks and the back-stack loop see
        // this transaction.
        fragmentManager.executePendingTransactions();

        // Null until onActivityCreated; calls made before then skip the refresh.
        if (mapViewModel != null) {
            mapViewModel.refreshLiveData();
        }

        tabLayout.setVisibility(fragment instanceof HomeAddressSearchFragment ? View.GONE : View.VISIBLE);
    }

    private void showDisclaimer(TaskQueue taskQueue, String text) {
        // The loaded text is rendered as HTML. The second (OK) button leads on to the consent
        // popup. The hero button is labelled cancel and declines consent through the main
        // activity.
        HookipaDialogFragment.DialogBuilder dialogBuilder = new HookipaDialogFragment.DialogBuilder(getMainActivity())
                .setMessageHtml(true)
                .setMessageTextAndFlag(text, true)
                .setSecondButton(R.string.POPUP_NAVIGATION_DISCLAIMER_OK_BUTTON,
                        dialog -> onDisclaimerAccept(taskQueue, dialog))
                .setHeroButton(R.string.POPUP_NAVIGATION_DISCLAIMER_CANCEL_BUTTON,
                        this::onDisclaimerCancel);

        // The dialog goes onto the shared TaskQueue rather than being shown at once, so the queue
        // decides when it appears among other popups.
        taskQueue.enqueue(new GenericPopupJ(dialogBuilder));
    }

    private void showGuidanceDialog(TaskQueue taskQueue) {
        // If a consent popup is already waiting in the queue, another is not opened, so repeated
        // disclaimer accepts do not stack consent popups.
        if (!taskQueue.contains(TomTomConsentPopup.class)) {
            new TomTomConsentPopup(this, poiViewModel).showConsent();
        }
    }


    private void observeViewModels() {
        // Every observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // All of them need both view models, which only onActivityCreated sets.
        mapViewModel.getDistanceLive().observe(getViewLifecycleOwner(), this::updateSpeedLimit);
        mapViewModel.getActiveLive().observe(getViewLifecycleOwner(), this::updateExcessSpeedWarning);
        mapViewModel.getSpeedLive().observe(getViewLifecycleOwner(), this::updateCurrentSpeed);
        navigationViewModel.getPendingPoiType().observe(getViewLifecycleOwner(), this::onPoiTypeSelected);
        navigationViewModel.getPendingMapPoint().observe(getViewLifecycleOwner(), this::onMapPointSelected);
        navigationViewModel.getMapPointToPick().observe(getViewLifecycleOwner(), this::onPointSelected);
        navigationViewModel.getScreenIndex().observe(getViewLifecycleOwner(), this::selectTab);
    }

    private void setupTabs(View view) {
        int color = getMainActivity().getSkin().getBaseColor();
        // Assigns the inherited tabLayout. onCreateView reads it right after this call, so this
        // must run first.
        tabLayout = view.findViewById(R.id.navigation_tab_layout);
        tabLayout.setColor(color);
        tabLayout.setOnTabClickListener(this::onTabClick);

        tabLayoutShadow = view.findViewById(R.id.navigation_tab_layout_shadow);
        tabLayoutShadow.setBackground(GradientFactory.createDividerDrawable(getContext()));
    }

    private void selectTabIndex(int index) {
        // Choosing the current index does nothing; otherwise the tab bar selection is animated and
        // updateTabState shows the tab.
        if (index != currentPosition) {
            currentPosition = index;
            tabLayout.setSelectedTab(currentPosition, true);
            updateTabState();
        }
    }


    private void startNavigation() {
        // With no view model yet, or voice prompts not ready, the map is shown directly and no
        // disclaimer text is loaded.
        if (navigationViewModel == null || !navigationViewModel.isVoicePromptReady()) {
            showFragment(mapFragment);
            return;
        }

        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // The residence country's code is used both for the text request, lower-cased, and
        // to look up the country language.
        String countryCode = ltlClient.findCountryCode(getMainActivity().getApplicationContext(), settings.getResidenceCountryName());
        String cf = ltlClient.findCountryLanguage(getMainActivity().getApplicationContext(), countryCode);

        // Requests the text under key "disclaimerNavigation" for the residence country,
        // lower-cased, and the device language, with the country language found above. Only a
        // success queues the disclaimer dialog.
        new LoadTextTask(
                endPoints,
                "disclaimerNavigation",
                countryCode.toLowerCase(),
                Locale.getDefault().getLanguage().toLowerCase(),
                cf,
                new TextCallback() {
                    @Override
                    public void onSuccess(String result) {
                        TaskQueue queue = ServiceLocator.get(TaskQueue.class);
                        showDisclaimer(queue, result);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed disclaimer load is ignored.
                        e.getMessage();
                    }
                }
        ).execute();
    }

    private void showDefaultFragment() {
        // Shows the map under the search and favourites tabs. updateTabState then shows the list
        // or favourites, whose back-stack loop hides the map again.
        if (navigationViewModel != null) {
            showFragment(mapFragment);
        }
    }

    private void updateTabState() {
        // Hidden on every tab change. The next speed-limit or excess-warning value shows it again.
        speedLimitContainer.setVisibility(View.GONE);

        // The range check keeps the values() index in bounds, so for an out-of-range currentPosition
        // the view model's active tab keeps its previous value.
        if (currentPosition >= 0 && currentPosition < PoiAlongRouteViewModel.AppTab.values().length) {
            if (navigationViewModel != null) {
                navigationViewModel.activeTab = PoiAlongRouteViewModel.AppTab.values()[currentPosition];
                navigationViewModel.stopRouteRecalc();
            }
        }

        // Left as the map in the default case, so an out-of-range position also goes through
        // startNavigation.
        BaseFragment fragment = mapFragment;
        switch (currentPosition) {
            case 0:
                fragment = mapFragment;
                poiMode = false;
                // The map tab turns listening off; every other position turns it on.
                mapViewModel.setListening(false);

                if (navigationViewModel != null) {
                    navigationViewModel.clearPois();
                    if (navigationViewModel.isNavigating()) {
                        navigationViewModel.setScreenState(PoiAlongRouteViewModel.ScreenState.MAP_WITH_GUIDANCE);
                    } else {
                        navigationViewModel.setScreenState(PoiAlongRouteViewModel.ScreenState.MAP_WITH_NO_GUIDANCE);
                    }
                    // A non-null map-moved value while returning to the map stops the running
                    // navigation and brings the map controls back.
                    if (navigationViewModel.getMapMoved().getValue() != null) {
                        navigationViewModel.stopNavigation();
                        navigationViewModel.showMapControls();
                    }
                }

                break;
            case 1:
                fragment = listFragment;
                mapViewModel.setListening(true);
                poiMode = true;
                // Case 1 calls showDefaultFragment without a null check of its own; the null check
                // inside it only skips the map step.
                showDefaultFragment();
                // This line and case 2 use navigationViewModel without a null check, unlike case
                // 0, so they rely on onActivityCreated having set it before.
                navigationViewModel.setScreenState(PoiAlongRouteViewModel.ScreenState.MAP_WITH_NO_GUIDANCE);
                break;
            case 2:
                fragment = favouritesFragment;
                mapViewModel.setListening(true);
                poiMode = true;
                showDefaultFragment();
                break;
            default:
                mapViewModel.setListening(true);
                poiMode = false;
                break;
        }

        // The map tab is only shown once the disclaimer flow has been started.
        if (fragment == mapFragment) {
            startNavigation();
        } else {
            showFragment(fragment);
        }
    }

    private void onNavigationStateChanged(PoiAlongRouteViewModel.ScreenState screenState) {
        // Guidance forces the map tab in the view model and the tab bar, but without
        // updateTabState, so the child shown is not changed here.
        if (screenState == PoiAlongRouteViewModel.ScreenState.MAP_WITH_GUIDANCE) {
            navigationViewModel.activeTab = PoiAlongRouteViewModel.AppTab.MAP_TAB;
            currentPosition = 0;
            tabLayout.setSelectedTab(currentPosition, true);
        } else if (!navigationViewModel.isNavigating()) {
            navigationViewModel.resetMapView();
        }
    }

    /**
     * The unused Void parameter lets this method serve as the factory passed to
     * BasePopup.showCreated.
     */
    private BasePopup provideDialogs(Void v) {
        return GracePeriodNotificationPopup.create(getMainActivity());
    }

    private void showTrafficReroute(Long durationMinutes) {
        HookipaDialogFragment.DialogBuilder notificationBuilder = new HookipaDialogFragment.DialogBuilder(getMainActivity());
        // The minutes are put into the message as text, and the popup closes itself after 10000
        // ms, that is 10 seconds.
        notificationBuilder.setMessageText(getString(R.string.POPUP_NAVIGATION_TRAFFIC_REROUTE_TRAFFIC, Long.toString(durationMinutes)))
                .setAutoCloseDelay(10000L);

        GenericPopupQ popup = new GenericPopupQ(notificationBuilder);
        // Shown through the view model, keyed by the popup class, not through the TaskQueue.
        navigationViewModel.showPopup(popup, GenericPopupQ.class);
    }

    /**
     * Used as the OK handler of the address-not-found dialog. It closes the dialog, goes back and
     * ends guidance mode.
     */
    private void onTrafficPopupClosed(HookipaDialogFragment.DialogController dialogController) {
        dialogController.close();
        navigationViewModel.goBack();
        navigationViewModel.stopGuidanceMode();
    }

    private void showAddressNotFound(TaskQueue queue, Boolean visible) {
        // Only a true value queues the popup; it then sets the view model's search-visible flag
        // back to false.
        if (visible) {
            HookipaDialogFragment.DialogBuilder dialogBuilder = new HookipaDialogFragment.DialogBuilder(getMainActivity())
                    .setMessageHtml(false)
                    .setMessage(R.string.POPUP_NAVIGATION_ADDRESS_COULD_NOT_BE_FOUND)
                    .setSecondButton(R.string.CONTEXT_NAVIGATION_BTN_OK, this::onTrafficPopupClosed);

            queue.enqueue(new AddressNotFoundPopup(dialogBuilder));
            navigationViewModel.setSearchVisible(false);
        }
    }

    private void onDisclaimerAccept(TaskQueue queue, HookipaDialogFragment.DialogController controller) {
        // The disclaimer closes before the consent step is checked against the same queue.
        controller.close();
        showGuidanceDialog(queue);
    }

    private void onDisclaimerCancel(HookipaDialogFragment.DialogController controller) {
        controller.close();
        navigationViewModel.isVoicePromptEnabled();
        getMainActivity().onConsentDeclined();
    }

    private void onPointSelected(MapPoint mapPoint) {
        if (mapPoint != null) {
            startNavigation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_navigation_container_fragment, container, false);
        initServices();
        mapFragment = NavigationMapFragment.newInstance();
        listFragment = NavigationSearchFragment.newInstance();
        favouritesFragment = NavigationFavouritesFragment.newInstance();
        destinationFragment = HomeAddressSearchFragment.newInstance();

        containerRoot = view.findViewById(R.id.navigation_container_root);
        speedLimitContainer = view.findViewById(R.id.navigation_speed_limit);
        speedLimitContainer.setBackground(null);
        speedLimitView = view.findViewById(R.id.speed_sign_value);
        excessSpeedWarning = view.findViewById(R.id.excess_speed_warning);
        currentSpeedText = view.findViewById(R.id.vehicle_current_speed_tv);
        speedLimitAmbientBackground = view.findViewById(R.id.speed_limit_ambient_background);
        speedLimitAmbientBackground.setBackgroundResource(R.color.hookipa_gray_poi_bkg);
        poiViewModel = ViewModelProviders.of(this).get(PrivacyViewModel.class);
        guidanceViewModel = ViewModelProviders.of(this).get(DynamicRoutingViewModel.class);
        setupTabs(view);
        // Reflects the position given to newInstance without animation. The child itself is picked
        // later by updateTabState.
        tabLayout.setSelectedTab(currentPosition, false);

        return view;
    }

    /**
     * This entry point and the two below change the visible child without touching currentPosition
     * or running updateTabState. NavigationFavouritesFragment's add button uses
     * showDestinationFragment.
     */
    public void showDestinationFragment() {
        showFragment(destinationFragment);
    }

    public void showFavouritesFragment() {
        showFragment(favouritesFragment);
    }

    public void showMapFragment() {
        showFragment(mapFragment);
    }

    public void setFullscreenMode(boolean active) {
        // INVISIBLE hides the bar and its shadow without removing them, so the constraint below
        // can still anchor to the tab layout when leaving fullscreen.
        tabLayout.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
        tabLayoutShadow.setVisibility(active ? View.INVISIBLE : View.VISIBLE);

        mapFragment.setFullScreenMode(active);

        // In fullscreen the container starts at the parent, otherwise after the tab layout.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(containerRoot);
        constraintSet.connect(R.id.navigation_container, 6,
                active ? ConstraintSet.PARENT_ID : R.id.navigation_tab_layout,
                active ? ConstraintSet.START : ConstraintSet.END,
                0);

        constraintSet.applyTo(containerRoot);

        getMainActivity().setFullscreen(active);
        // The view model's recalculating flag follows fullscreen mode.
        navigationViewModel.setRecalculating(active);
    }

    public void updateAmbientBackground(boolean ambientModeOn) {
        // The transparent background applies only on the map tab with ambient mode on; every other
        // case restores the grey one.
        if (ambientModeOn && !poiMode) {
            speedLimitAmbientBackground.setBackground(null);
        } else {
            speedLimitAmbientBackground.setBackgroundResource(R.color.hookipa_gray_poi_bkg);
        }
    }


    @Override
    public void goBack() {
        if (navigationViewModel != null) {
            // Marks the big widget as the active tab before the base class handles back
            // navigation.
            navigationViewModel.activeTab = PoiAlongRouteViewModel.AppTab.BIG_WIDGET;
        }

        super.goBack();
    }

    @Override
    public void handleButton(Button button) {
        // Any hardware button first leaves fullscreen, including buttons passed on to the base
        // class.
        setFullscreenMode(false);

        if (button.type == Button.Type.NAVIGATION) {
            toggleNavigationTab();
        } else if (button.type == Button.Type.SEARCH) {
            selectTabIndex(1);
        } else {
            super.handleButton(button);
        }
    }

    public void navigateToPoint(MapPoint point) {
        navigationViewModel.showMapPoint(point);
    }

    public void showPoiDetails(MapPoint point, boolean poiMode) {
        // Sets POI mode directly, shows the map without updateTabState, and leaves currentPosition
        // unchanged.
        this.poiMode = poiMode;
        showFragment(mapFragment);
        navigateToPoint(point);
    }

    public void navigateToPoiType(PoiType type) {
        navigationViewModel.setPoiType(type);
    }

    public void setDestination(MapPoint point) {
        navigationViewModel.selectMapPoint(point);
    }


    public void stopGuidance() {
        navigationViewModel.clearPendingMapPoint();
    }

    public void setGuidanceVisible(boolean visible) {
        guidanceViewModel.onToggle(visible);
    }

    public boolean isTab(int tab) {
        // NavigationFavouritesFragment uses this to reload only when tab 2 is the current tab.
        return currentPosition == tab;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMainActivity().setContextBackgroundTransparent();

        // Both view models are shared with the activity and must be set before updateTabState and
        // observeViewModels, which use them.
        navigationViewModel = ViewModelProviders.of(getMainActivity()).get(PoiAlongRouteViewModel.class);
        mapViewModel = ViewModelProviders.of(getMainActivity()).get(DrivingSettingsViewModel.class);

        // Runs before the observers are attached, so the first tab is applied before any LiveData
        // value arrives.
        updateTabState();
        observeViewModels();
        TaskQueue queue = ServiceLocator.get(TaskQueue.class);
        navigationViewModel.getScreenState().observe(getViewLifecycleOwner(), this::onNavigationStateChanged);
        // The grace-period popup is offered only when the consent presenter reports navigation as
        // ready.
        if (ServiceLocator.get(NavigationConsentPresenter.class).isNavigationReady()) {
            BasePopup.showCreated(this::provideDialogs);
        }
        navigationViewModel.getDurationMinutes().observe(getViewLifecycleOwner(), this::showTrafficReroute);
        // The queue fetched above is captured, so every address-not-found popup goes onto the same
        // TaskQueue.
        navigationViewModel.getSearchVisible().observe(getViewLifecycleOwner(), visible -> showAddressNotFound(queue, visible));
    }
}
