/*
 * Hosts the main screen: a single content container whose fragment is swapped on page requests,
 * hardware buttons, rotary input and back presses, with the menus container as the root of the
 * back stack. Live data from several view models drives the overlays, the home icon, the
 * background colour and the speed lock, which hides settings while the vehicle is too fast. Rotary
 * turns are forwarded to a shared handler group. A single push is only acted on after a short
 * wait, so a second push can be recognised as a double push. Pages 1 and 2 go through the
 * navigation consent check before anything is opened; the other page IDs open their fragment
 * directly.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;

import app.repository.DefaultAddonRepository;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import timber.log.Timber;

import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.App4EntryService;
import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.ButtonService;
import vwg.vw.prerelease.app4entry.control.ContactListManager;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation.CarStatusViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation.SkinViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation.ToggleViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MediaTabsFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBackground;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.RotaryPush;
import vwg.vw.prerelease.app4entry.image.AddonController;
import vwg.vw.prerelease.app4entry.image.SettingsProvider;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.GaugesFragment;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.fragments.MenusContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.NavigationContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.LapTimerContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.WidgetSelectionFragment;
import vwg.vw.prerelease.app4entry.charginglocation.PhoneContainerFragment;
import vwg.vw.prerelease.app4entry.drivingdata.DrivingDataFragment;
import vwg.vw.prerelease.app4entry.emanager.ModeTabsFragment;
import vwg.vw.prerelease.app4entry.settings2.SettingsFragment;
import vwg.vw.prerelease.app4entry.settings2.SettingsPage;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.FlagViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.SessionViewModel;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodExpiredPopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodGenericC;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodNotStartedPopup;
import vwg.vw.prerelease.app4entry.screens.popup2.SpeedLockPopup;

/**
 * Main screen activity hosting the content fragments.
 */
public class MainActivity extends BaseActivity {

    private View screenCover;
    private ImageButton settingsButton;
    private ImageButton homeOrCloseWidgetListButton;
    private ImageButton tileListButton;
    private ImageView closeWidget;
    private HookipaBackground background;
    private View contextBackground;
    private CarStatusViewModel carStatusViewModel;
    private SkinViewModel skinViewModel;
    private ToggleViewModel toggleViewModel;

    private View cancelOverlay;

    /**
     * Shared with the fragments through getRotaryGroup(), so every screen moves the same focus
     * group that the rotary knob drives.
     */
    private final MibInputRotatoryHandlerGroup rotaryGroup = new MibInputRotatoryHandlerGroup();
    /**
     * The scroll pair clears the rotary group 3 s after the last rotary event; the push pair turns
     * a lone push into a select after 500 ms. Both are created in initRotation(), which onCreate()
     * calls before input can arrive, and both are emptied in onDestroy().
     */
    private Handler scrollHandler;
    private Runnable scrollRunnable;
    private Handler pushHandler;
    private Runnable pushRunnable;


    private SessionViewModel sessionViewModel;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hookipa_activity_main);

        // Both edges use ROTATE_TO_OTHER_SIDE, and this is set before any input is delivered.
        rotaryGroup.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotaryGroup.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);

        screenCover = findViewById(R.id.screen_cover);
        screenCover.setOnClickListener(this::onScreenCoverClicked);
        settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(this::onSettingsButtonClicked);
        homeOrCloseWidgetListButton = findViewById(R.id.home_or_close_widget_list_button);
        tileListButton = findViewById(R.id.tile_list_button);
        homeOrCloseWidgetListButton.setOnClickListener(this::onHomeOrCloseWidgetListButtonClicked);
        background = findViewById(R.id.background);
        contextBackground = findViewById(R.id.context_background);
        closeWidget = findViewById(R.id.close_widget_list_cross_icon);


        // After a recreation the fragment manager restores the existing content, so the menus
        // container is only added on a first start. Its back stack name is the one that
        // returnToMenus() pops back to.
        if (getCurrentFragment() == null) {
            showFragment(MenusContainerFragment.newInstance(), "menus_container_fragment");
        }

        NavKitLifecycleManager.getInstance().attachTo(getSupportFragmentManager());

        carStatusViewModel = ViewModelProviders.of(this).get(CarStatusViewModel.class);
        skinViewModel = ViewModelProviders.of(this).get(SkinViewModel.class);

        // The tile list button is hidden for the whole lifetime of this screen, because nothing in
        // this class makes it visible again.
        tileListButton.setVisibility(View.GONE);

        skinViewModel.getSkin().observe(this, this::onSkinChanged);


        carStatusViewModel.getIgnitionState().observe(this, this::onIgnitionStateChanged);
        // The session view model must exist before initializeCancelOverlay(), which observes it
        // straight away.
        sessionViewModel = ViewModelProviders.of(this).get(SessionViewModel.class);

        initializeCancelOverlay();

        // toggleViewModel is assigned here, so a click on the screen cover before this point would
        // find it unset.
        subscribeToViewModels();

        initRotation();

        activatePendingAddons();
    }

    private void initRotation() {
        // The no-argument Handler binds to the looper of the calling thread, which here is the
        // main thread from onCreate(), so the delayed runnables run on the UI thread.
        scrollHandler = new Handler();
        scrollRunnable = rotaryGroup::clear;
        pushHandler = new Handler();
        pushRunnable = this::onPushInputCompleted;

        ButtonService buttonService = ServiceLocator.get(ButtonService.class);
        // From this point on, hardware buttons and rotary events are routed to this activity.
        buttonService.setButtonHandler(this::onButtonClicked);
        buttonService.setRotaryListener(this::onMechanicalInputReceived);
    }

    public Skin getCurrentSkin() {
        return skinViewModel.getSkin().getValue();
    }

    private void onSkinChanged(Skin skin) {
        // The background takes the gradient start colour of the skin that the view model currently
        // holds, and the home and close icons are re-tinted for the new skin.
        background.setColor(getCurrentSkin().getGradientStartColor());

        getUiUtils().tintImageButtonDrawable(homeOrCloseWidgetListButton, closeWidget, R.drawable.home_btn_selector, skin);
    }

    private void onHomeOrCloseWidgetListButtonClicked(View view) {
        getCurrentFragment().onHomePressed();
    }

    private void updateHomeOrCloseWidgetListButton(@DrawableRes int iconId) {
        // Any icon other than the home selector counts as the close state, so the cross image is
        // shown alongside it.
        if (iconId != R.drawable.home_btn_selector) {
            closeWidget.setVisibility(View.VISIBLE);
        } else {
            closeWidget.setVisibility(View.GONE);
        }
        Skin currentSkin = getCurrentSkin();
        homeOrCloseWidgetListButton.setImageDrawable(ContextCompat.getDrawable(this, iconId));
        getUiUtils().tintImageButtonDrawable(homeOrCloseWidgetListButton, closeWidget, iconId, currentSkin);
    }

    private void onIgnitionStateChanged(Boolean ignitionState) {
        if (ignitionState != null) {
            // With the ignition on, the button shows home; with it off, it shows close. A null
            // value before the first real state is ignored.
            updateHomeOrCloseWidgetListButton(ignitionState ? R.drawable.home_btn_selector : R.drawable.close_widget_list_btn_selector);
        }
    }

    /**
     * Show or hide the main screen lock overlay.
     *
     * @param screenLock {@code true} to show.
     */
    private void onScreenLockChanged(Boolean screenLock) {
        // A null or false value hides the lock overlay.
        int visibility = (Boolean.TRUE == screenLock) ? View.VISIBLE : View.GONE;
        findViewById(R.id.screen_lock_overlay).setVisibility(visibility);
    }

    private boolean onButtonClicked(ButtonService buttonService, Button button) {
        BaseFragment currentFragment = getCurrentFragment();
        currentFragment.handleButton(button);
        // Every button is passed to the current content fragment and reported as handled.
        return true;
    }

    private void onMechanicalInputReceived(RotaryPush push) {
        Timber.d("mech %s", push);
        // Only ROTARY_PUSH events are handled; events of any other type are logged and dropped
        // without resetting the clear timer.
        if (push.type == RotaryPush.Type.ROTARY_PUSH) {
            // Cancels the pending clear so that it is rescheduled below from this event, keeping
            // the focus group alive while the knob keeps moving.
            scrollHandler.removeCallbacksAndMessages(null);
            // Fast turns are damped to the square root of the tick count, truncated: 1 tick gives
            // 1 step, 5 ticks give 2, and -9 ticks give 3 steps backward. Zero ticks move nothing.
            int times = (int) Math.sqrt(Math.abs(push.ticks));
            if (push.ticks > 0) {
                while (times > 0) {
                    rotaryGroup.next();
                    times--;
                }
            }
            if (push.ticks < 0) {
                while (times > 0) {
                    rotaryGroup.previous();
                    times--;
                }
            }

            if (push.state == RotaryPush.State.PUSHED) {
                // mightShowWidget is set only while a push is waiting for its 500 ms timeout, so a
                // true value here means this is the second push of a double push.
                if (mightShowWidget) {
                    // second push within the delay
                    mightShowWidget = false;
                    // Removing the pending select means a double push triggers only
                    // onHomePressed() and not also a select.
                    pushHandler.removeCallbacksAndMessages(null);
                    getCurrentFragment().onHomePressed();

                } else {
                    mightShowWidget = true;
                    // If no second push arrives within 500 ms, onPushInputCompleted() runs and
                    // turns the single push into a select.
                    pushHandler.postDelayed(pushRunnable, 500);
                }
            }
            // Posted again on every handled event, so the group is cleared 3 s after the last turn
            // or push.
            scrollHandler.postDelayed(scrollRunnable, 3000);
        }
    }

    /**
     * Shared between onMechanicalInputReceived() and onPushInputCompleted(), and always reset to
     * false by whichever of them ends the push window.
     */
    protected boolean mightShowWidget = false;

    private void onPushInputCompleted() {
        mightShowWidget = false;

        // The delayed select runs only for a single push that was not followed by a second push
        // within the window.
        rotaryGroup.select();
    }

    /**
     * Handle clicks on the settings button.
     *
     * @param view the view which triggered this method.
     */
    private void onSettingsButtonClicked(View view) {
        BaseFragment mainScreenFragment = getCurrentFragment();
        mainScreenFragment.onSettingsPressed();
    }

    /**
     * Handle clicks on the screen cover.
     *
     * @param view the view which triggered this method.
     */
    private void onScreenCoverClicked(View view) {
        // Clearing the toggle flag makes onMonoScreenLockChanged() hide this cover again.
        toggleViewModel.setFlag(false);
    }

    /**
     * Get the fragment that should handle user interaction for the main screen while it is showing.
     */
    private BaseFragment getCurrentFragment() {
        // Returns whatever fragment currently fills layout_content. The cast assumes that every
        // fragment placed there is a BaseFragment, and callers such as the click handlers
        // dereference the result without a null check.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    /**
     * Open the navigation container for the destination search.
     */
    private void onRequestNavigationPopupShown(Void param) {
        createAndStartFragment(NavigationContainerFragment.newInstance(1));
    }

    /**
     * Open the navigation container.
     */
    private void onRequestMapDownload(Void param) {
        createAndStartFragment(NavigationContainerFragment.newInstance());
    }

    private void navigateToPhone() {
        createAndStartFragment(PhoneContainerFragment.newInstance(1));
    }

    /**
     * Create a new child fragment in the given container view.
     *
     * @param fragment the fragment to create.
     */
    public void createAndStartFragment(BaseFragment fragment) {
        showFragment(fragment, null);
        // Marks content as shown; showWidgetSelection() overrides this with false right after
        // calling here.
        carStatusViewModel.setContentShown(true);
    }

    /**
     * Create a new child fragment in the given container view.
     *
     * @param fragment  the fragment to create.
     * @param backstack optional backstack name. The fragment will be added to the backstack only if backstack name is provided.
     */
    private void showFragment(BaseFragment fragment, String backstack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // addToBackStack runs for every transaction, so a null name still creates an unnamed
        // entry. The commit allows state loss, so it also goes through after the state has been
        // saved.
        fragmentManager.beginTransaction().replace(R.id.layout_content, fragment, fragment.getClass().getSimpleName()).addToBackStack(backstack).commitAllowingStateLoss();
        // Runs the transaction at once, so getCurrentFragment() returns the new fragment as soon
        // as this method returns.
        fragmentManager.executePendingTransactions();
    }

    public SkinViewModel getSkinViewModel() {
        return skinViewModel;
    }

    private void initializeCancelOverlay() {
        cancelOverlay = findViewById(R.id.cancel_overlay);
        cancelOverlay.setOnClickListener(this::onCancelRunningTaskButtonClicked);
        // The overlay follows the session's active flag; tapping it stops the session.
        sessionViewModel.getActiveLive().observe(this, this::onCancelOverlayVisibilityChanged);
    }

    private void onCancelOverlayVisibilityChanged(Boolean taskSelfCancelable) {
        // A null value is treated like false.
        cancelOverlay.setVisibility(taskSelfCancelable != null && taskSelfCancelable ? View.VISIBLE : View.GONE);
    }

    private void onCancelRunningTaskButtonClicked(View view) {
        sessionViewModel.stopSession();
    }

    /**
     * Subscribe to the view models.
     */
    private void subscribeToViewModels() {
        FlagViewModel flagViewModel = ViewModelProviders.of(this).get(FlagViewModel.class);
        flagViewModel.getFlag().observe(this, this::onScreenLockChanged);

        DrivingSettingsViewModel drivingSettingsViewModel = ViewModelProviders.of(this).get(DrivingSettingsViewModel.class);
        drivingSettingsViewModel.getSpeedLive().observe(this, this::onSpeedChanged);

        toggleViewModel = ViewModelProviders.of(this).get(ToggleViewModel.class);
        // The toggle flag controls the screen cover. It is set to false by a click on the cover.
        toggleViewModel.getFlag().observe(this, this::onMonoScreenLockChanged);
    }

    private boolean isSpeedFeedbackActive = false;

    /**
     * Speed feedback is active when the speed is above the threshold and below Integer.MAX_VALUE.
     * For example, with a threshold of 5, a speed of 10 turns it on, while a speed of 3 or
     * Integer.MAX_VALUE keeps it off. A null speed always counts as off.
     */
    private void onSpeedChanged(Float antiDistractionSpeed) {
        // speeds at Integer.MAX_VALUE are not taken into account
        boolean state = antiDistractionSpeed != null && (antiDistractionSpeed > carStatusViewModel.getSpeedThreshold() && antiDistractionSpeed < Integer.MAX_VALUE);
        // Only a change of state does anything, so repeated speed updates on the same side of the
        // threshold leave the UI untouched.
        if (state != isSpeedFeedbackActive) {
            this.isSpeedFeedbackActive = state;

            if (isSpeedFeedbackActive) {
                // INVISIBLE keeps the button's place in the layout, so the status bar does not
                // shift while settings are blocked.
                settingsButton.setVisibility(View.INVISIBLE);
                BaseFragment mainScreenFragment = getCurrentFragment();
                // An open settings page is closed as soon as the lock starts, and the popup
                // explains why. Any other screen stays open.
                if (mainScreenFragment instanceof SettingsPage) {
                    returnToMenus();

                    showSpeedLockPopup();
                }
            } else {
                settingsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onMonoScreenLockChanged(Boolean lockVisibleState) {
        if (lockVisibleState != null) {
            if (lockVisibleState) {
                screenCover.setVisibility(View.VISIBLE);
                // Taking focus keeps other views from receiving key and rotary focus while the
                // cover is shown.
                screenCover.requestFocus();
            } else {
                screenCover.setVisibility(View.GONE);
            }
        }
    }

    private void showSpeedLockPopup() {
        BasePopup.showCreated(this::createSpeedLockPopup);
    }

    private BasePopup createSpeedLockPopup(Void param) {
        return SpeedLockPopup.create(this);
    }

    public void returnToMenus() {
        setSettingsSelected(false);
        final BaseFragment mainScreenFragment = getCurrentFragment();
        // Recorded before any navigation, so the menus container knows whether it was already the
        // visible screen.
        boolean menuscontainerTapped = mainScreenFragment instanceof MenusContainerFragment;

        if (mainScreenFragment instanceof WidgetSelectionFragment) {
            // widget fragment -> go back to fragment we where before
            onBackPressed();
            // onBackPressed() sets content shown from the fragment it lands on; it is forced to
            // true here after leaving the widget selection.
            carStatusViewModel.setContentShown(true);
        } else {
            // anything else -> back to menuscontainer
            FragmentManager fragmentManager = getSupportFragmentManager();
            // With flags 0 the named entry itself is kept and everything above it is popped, so
            // the menus container added in onCreate() becomes current again.
            fragmentManager.popBackStack("menus_container_fragment", 0);
            // Without running the pop now, getCurrentFragment() would still return the old
            // fragment and the cast below would fail.
            fragmentManager.executePendingTransactions();

            MenusContainerFragment fragment = (MenusContainerFragment) getCurrentFragment();
            // The cast relies on the back stack entry named menus_container_fragment holding a
            // MenusContainerFragment.
            fragment.selectPage(1, menuscontainerTapped);
        }
    }

    public void openPageForButton(Button button) {
        int pageIndex;

        // Each button type maps to a page ID for showPage(). For example, GAUGES leads to page 12,
        // which opens the gauges fragment, and CAR leads to page 6, which opens the driving data
        // fragment.
        switch (button.type) {
            case MEDIA: {
                pageIndex = 8;
                break;
            }
            case RADIO: {
                pageIndex = 9;
                break;
            }

            case GAUGES: {
                pageIndex = 12;
                break;
            }
            case ENERGY_FLOW: {
                pageIndex = 3;
                break;
            }
            case NAVIGATION: {
                // Without location permissions nothing opens. The warning is shown only when
                // hasLocationOrStorageAccess() reports true.
                if (hasLocationPermissions()) {
                    pageIndex = 2;
                } else {
                    if (hasLocationOrStorageAccess()) {
                        showWarning(R.string.POPUP_APP_PERMISSION_WARN_STORAGE_AND_LOCATION);
                    }
                    return;// no navigation allowed
                }
                break;
            }

            case SEARCH: {
                if (hasLocationPermissions()) {
                    pageIndex = 1;
                } else {
                    if (hasLocationOrStorageAccess()) {
                        showWarning(R.string.POPUP_APP_PERMISSION_WARN_STORAGE_AND_LOCATION);
                    }
                    return;// no navigation allowed
                }
                break;
            }

            case PHONE: {
                pageIndex = 10;
                break;
            }
            case THINK_BLUE_TRAINER: {
                // Uses page 13 on the GTI version, otherwise the settings page 11.
                pageIndex = carStatusViewModel.isVersionGti() ? 13 : 11;
                break;
            }

            case CAR: {
                pageIndex = 6;
                break;
            }

            // Button types without a page, such as home-like buttons, fall back to the menus.
            default: {
                returnToMenus();
                return;
            }
        }
        // Reached only for the mapped cases; the cases that are refused have already returned.
        showPage(pageIndex);
    }

    /**
     * Show the content for the given page ID.
     *
     * @param mainActivityPage the ID of the page to display.
     */
    public void showPage(int mainActivityPage) {
        MainBaseFragment fragment;
        androidx.core.util.Consumer<Void> callback;

        // Page IDs 3 to 14 create their fragment and return. Pages 1 and 2 only pick a callback
        // and fall through to the consent check at the end. Any other ID does nothing.
        switch (mainActivityPage) {
            case 1:
                // The permission check is repeated here because showPage() is public and can be
                // called without going through openPageForButton().
                if (hasLocationPermissions()) {
                    callback = this::onRequestNavigationPopupShown;
                } else {
                    if (hasLocationOrStorageAccess()) {
                        showWarning(R.string.POPUP_APP_PERMISSION_WARN_STORAGE_AND_LOCATION);
                    }
                    return;// no navigation allowed
                }
                break;

            case 2:
                if (hasLocationPermissions()) {
                    callback = this::onRequestMapDownload;
                } else {
                    if (hasLocationOrStorageAccess()) {
                        showWarning(R.string.POPUP_APP_PERMISSION_WARN_STORAGE_AND_LOCATION);
                    }
                    return;// no navigation allowed
                }
                break;

            case 3:
                fragment = ModeTabsFragment.create();
                createAndStartFragment(fragment);
                return;

            case 4:
                fragment = ModeTabsFragment.createWithTab(2);
                createAndStartFragment(fragment);
                return;

            case 5:
                fragment = ModeTabsFragment.createWithTab(3);
                createAndStartFragment(fragment);
                return;

            case 6:
                fragment = DrivingDataFragment.newInstance();
                createAndStartFragment(fragment);
                return;

            case 7:
                navigateToPhone();
                return;

            case 8:
                fragment = MediaTabsFragment.newInstance(0);
                createAndStartFragment(fragment);
                return;

            case 9:
                fragment = MediaTabsFragment.newInstance(1);
                createAndStartFragment(fragment);
                return;

            case 10:
                fragment = PhoneContainerFragment.newInstance(0);
                createAndStartFragment(fragment);
                return;

            case 11:
                fragment = SettingsProvider.getSettings();
                createAndStartFragment(fragment);
                return;

            case 12:
                fragment = GaugesFragment.newInstance();
                createAndStartFragment(fragment);
                return;

            case 13:
                fragment = LapTimerContainerFragment.createDefault();
                createAndStartFragment(fragment);
                return;

            case 14:
                fragment = ModeTabsFragment.createWithTab(1);
                createAndStartFragment(fragment);
                return;

            default:
                return;
        }

        // Only pages 1 and 2 reach this point, each with its own callback.
        requestNavigation(callback);
    }


    private void requestNavigation(androidx.core.util.Consumer<Void> callback) {
        NavigationConsentPresenter navigationConsentPresenter = ServiceLocator.get(NavigationConsentPresenter.class);

        androidx.arch.core.util.Function<Void, BasePopup> popup;
        // Checks are made in order: navigation not enabled shows the not-started popup, navigation
        // enabled but not active shows the expired popup, and only with both true is the map state
        // checked.
        if (!navigationConsentPresenter.isNavigationEnabled()) {
            popup = this::createNotStartedPopup;
        } else if (!navigationConsentPresenter.isNavigationActive()) {
            popup = this::createExpiredPopup;
        } else {
            MapManagerContract mapManager = ServiceLocator.get(MapManagerContract.class);
            // Without an active map add-on (isDownloading() reports one), the map download
            // settings are opened instead of the callback.
            if (!mapManager.isDownloading()) {
                openSettings(true, false);
                return;
            }
            callback.accept(null);
            return;
        }

        // Reached only on the two popup branches; the map branch has already returned.
        BasePopup.showCreated(popup);
    }

    private BasePopup createNotStartedPopup(Void param) {
        return GracePeriodNotStartedPopup.create(this);
    }

    private BasePopup createExpiredPopup(Void param) {
        return GracePeriodExpiredPopup.create(this);
    }

    private void activatePendingAddons() {
        Context context = getApplicationContext();
        if (context != null) {
            // The repository is built on the application context; the controller is created on
            // each start and its pending add-ons are activated.
            new AddonController(new DefaultAddonRepository(context)).activatePending();
        }
    }

    public void openSettings(boolean isFromAntiDistraction, boolean isHint) {
        // While the speed lock is active, settings cannot be opened from anywhere, including the
        // map download redirect in requestNavigation().
        if (isSpeedFeedbackActive) {
            showSpeedLockPopup();
        } else {
            createAndStartFragment(SettingsFragment.newInstance(isFromAntiDistraction, isHint));

            // The button is marked as selected only when the settings page really opened.
            setSettingsSelected(true);
        }
    }

    public void showWidgetSelection(WidgetSelectionFragment widgetSelectionFragment) {
        createAndStartFragment(widgetSelectionFragment);
        // Called after createAndStartFragment(), so this false value replaces the true value that
        // method set.
        carStatusViewModel.setContentShown(false);
    }

    public void setFullscreen(boolean isFullscreen) {
        findViewById(R.id.status_bar_group).setVisibility(isFullscreen ? View.INVISIBLE : View.VISIBLE);
        // Leaving fullscreen still keeps the settings button hidden while speed feedback is
        // active.
        settingsButton.setVisibility(isFullscreen || isSpeedFeedbackActive ? View.INVISIBLE : View.VISIBLE);

        ConstraintLayout constraintLayout = findViewById(R.id.main_activity_root);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // Side 6 is ConstraintSet.START, and target 0 is ConstraintSet.PARENT_ID. In fullscreen
        // the content's start edge is pinned to the parent; otherwise it is pinned to the start of
        // the guideline.
        constraintSet.connect(R.id.layout_content, 6, isFullscreen ? 0 : R.id.guideline, 6, 0);
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Whether the navigation screen is the content shown.
     */
    public boolean isNavigationActive() {
        return getCurrentFragment() instanceof NavigationContainerFragment;
    }

    /**
     * Without the map service consent there is no navigation, so the menus are shown again.
     */
    public void onConsentDeclined() {
        returnToMenus();
    }

    /**
     * Hides the soft keyboard of the view that has the focus.
     */
    public void dismissKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Does nothing when no view has focus.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public MibInputRotatoryHandlerGroup getRotaryGroup() {
        return rotaryGroup;
    }


    public void setContextBackgroundTransparent() {
        contextBackground.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    public void setContextBackgroundSubMenu() {
        contextBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.hookipa_content_sub_menu_background_color));
    }

    public boolean isContentShown() {
        return carStatusViewModel.isContentShown();
    }

    /**
     * @param selected whether the settings button is shown as selected.
     */
    public void setSettingsSelected(boolean selected) {
        settingsButton.setSelected(selected);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handlePermissionResult(requestCode, permissions, grantResults);

        // Request code 11 is handled as the phone permission request. Granting everything opens
        // the phone page, and a refusal shows a warning only when shouldExplainPhonePermission()
        // allows it.
        if (requestCode == 11) {
            if (allPermissionsGranted(permissions, grantResults)) {
                navigateToPhone();
            } else if (shouldExplainPhonePermission()) {
                showWarning(R.string.POPUP_APP_PERMISSION_WARN_PHONE);
            }
        }
    }

    /**
     * Handle the back button as needed to navigate the fragment back stack.
     */
    @Override
    public void onBackPressed() {

        // The settings button is deselected before the back step, because the settings page is
        // about to be left.
        if (getCurrentFragment() instanceof SettingsFragment) {
            setSettingsSelected(false);
        }

        // A phone container that refuses back navigation handles the back press itself, and the
        // back stack is not touched.
        if (getCurrentFragment() instanceof PhoneContainerFragment && !((PhoneContainerFragment) getCurrentFragment()).isBackNavigationAllowed()) {
            ((PhoneContainerFragment) getCurrentFragment()).handleBackNavigation();
            return; // the event was handled in phone container fragment.
        } else if (getCurrentFragment() instanceof MenusContainerFragment) {

            final TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
            // On the root menus screen, back asks to shut the app down instead of popping. The
            // queue check keeps repeated back presses from stacking several dialogs.
            if (!taskQueue.contains(GracePeriodGenericC.class)) {
                HookipaDialogFragment.DialogBuilder dialogBuilder = new HookipaDialogFragment.DialogBuilder(this);
                dialogBuilder
                        .setTitleRes(R.string.POPUP_KILL_SWITCH_HL)
                        .setMessage(R.string.POPUP_KILL_SWITCH_BODY)
                        .setTabBarVisible(false)
                        .setFirstButton(R.string.POPUP_KILL_SWITCH_BTN_CANCEL, HookipaDialogFragment.DialogController::close)
                        .setSecondButton(R.string.POPUP_KILL_SWITCH_BTN_SHUTDOWN, this::onShutdownConfirmed)
                        .setBackPressHandler(dialogController -> {
                            dialogController.close();
                            return true;
                        });

                // The dialog is shown through the task queue rather than directly, and its own
                // back press only closes it.
                taskQueue.enqueue(new GracePeriodGenericC(dialogBuilder));
            }
            return; // the shutdown confirmation is shown instead.
        }

        super.onBackPressed();
        // After the pop, content counts as shown unless the widget selection is now on top.
        carStatusViewModel.setContentShown(!(getCurrentFragment() instanceof WidgetSelectionFragment));
    }

    /**
     * Shut down the app after the user confirmed.
     */
    private void onShutdownConfirmed(HookipaDialogFragment.DialogController controller) {
        shutdownApp();
    }

    /**
     * Shutdown the app.
     */
    public void shutdownApp() {
        // Stops the background service before the task is finished and removed from recents.
        stopService(new Intent(this, App4EntryService.class));
        finishAndRemoveTask();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept every view this activity inflates.
        Context wrappedContext = ViewPumpContextWrapper.wrap(newBase);

        super.attachBaseContext(wrappedContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on the first start.
        ServiceLocator.get(AppRatingCounter.class).checkPrompt();
        ServiceLocator.get(ContactListManager.class).reload();
    }


    /**
     * Keep the orientation in landscape.
     * {@inheritDoc}
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any non-landscape configuration is forced back to landscape, and the current display
        // rotation picks the side. For example, rotation 0 requests landscape, while any other
        // rotation, such as 180, requests reverse landscape.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }


    @Override
    protected void onDestroy() {
        NavKitLifecycleManager.getInstance().detachFrom(getSupportFragmentManager());
        // Drops pending select and clear runnables, so they cannot run against the destroyed
        // activity.
        pushHandler.removeCallbacksAndMessages(null);
        scrollHandler.removeCallbacksAndMessages(null);


        super.onDestroy();
    }
}
