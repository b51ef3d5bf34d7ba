/*
 * A settings screen that opens the resident-country and trim-colour pages, deletes the car
 * connection, and ties a location-sharing switch to tracking consent and dynamic routing.
 * onCreateView binds the views and gets two fragment-scoped view models. onViewCreated builds the
 * dialogs and then wires the click handlers. onActivityCreated observes online and consent state,
 * and each onResume reloads the shown values. The share-location switch starts with a listener
 * that writes consent directly, and onResume swaps in shareLocationListener, which answers toggles
 * with popups. The popup handlers detach that listener around their own setValue calls so the
 * popups are not triggered again.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryCancel;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryData;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryGeneric;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryIcon;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch;
import vwg.vw.prerelease.app4entry.dialog.SimpleDialogFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.settings.trimcolour.TrimColourFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.PrivacyViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.DynamicRoutingViewModel;

public class GeneralSettingsFragment extends BaseFragment implements SettingsPage {
    private DynamicRoutingViewModel locationViewModel;
    private SettingsEntryData countrySelection;
    /**
     * Handles a user toggle of the switch. Switching off, when consent was not declined earlier,
     * goes to the dynamic-route popup if routing is on, or else disables tracking at once. Any
     * other toggle shows the consent popup.
     */
    private SettingsEntryGeneric.ValueChangeListener<Boolean> shareLocationListener = new SettingsEntryGeneric.ValueChangeListener<Boolean>() {
        @Override
        public void onValueChanged(SettingsEntryGeneric<Boolean> settingsEntry, Boolean newValue) {
            //Switching on, or switching off after the consent was declined in this session,
            // shows the consent popup
            if (!newValue && !consentDeclined) {
                // With routing on, the choice is left to the dynamic-route popup: its cancel
                // button switches sharing back on, and its deactivate button disables tracking.
                if (locationViewModel.getRoutingState().getValue()) {
                    dynamicRoutePopup.show();
                } else {
                    settingsViewModel.disableTracking();
                }
            } else {
                tomtomConsentPopup.show();
            }
            // Routing follows the new switch value at once, before any popup is answered. A popup
            // button can undo it later, as onDynamicRouteCancel does by calling
            // updateRouting(true, false).
            locationViewModel.updateRouting(newValue, false);
        }
    };
    private PrivacyViewModel settingsViewModel;
    private SettingsEntryIcon colorSelection;
    private SettingsEntryCancel carDisconnect;
    private SettingsEntrySwitch shareLocation;
    private SimpleDialogFragment carDisconnectPopup;
    private SimpleDialogFragment tomtomConsentPopup;
    private SimpleDialogFragment disclaimerPopup;
    private SimpleDialogFragment dynamicRoutePopup;
    private View backButton;
    private LinearLayout generalSettingsOptions;
    private View divider;
    /**
     * Set to true by onConsentClosed and to false by onConsentConfirmed. It is not saved in the
     * instance state, so a new fragment instance starts with false again.
     */
    private boolean consentDeclined = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hookipa_general_settings_fragment,
            container,
            false);
        bindViews(rootView);

        // Both view models must exist before onViewCreated runs createPopups, which calls
        // sendTrackingRequest on settingsViewModel.
        settingsViewModel = ViewModelProviders.of(this).get(PrivacyViewModel.class);
        locationViewModel = ViewModelProviders.of(this).get(DynamicRoutingViewModel.class);

        return rootView;
    }

    private void updateCarDisconnect(Boolean online) {
        // A null online value counts as offline and disables the entry.
        carDisconnect.setEnabled(online == Boolean.TRUE);
    }

    private void onCarDisconnectClick(View ignored) {
        carDisconnectPopup.show();
    }

    private void openCountrySelection(View unused) {
        // The new page replaces the content in R.id.layout_content. When it is left, onResume here
        // reloads the country name.
        SettingsFragment.replaceFragment(getFragmentManager(),
            new ResidentCountryFragment(),
            R.id.layout_content);
    }


    private void openColorSelection(View unused) {
        SettingsFragment.replaceFragment(getFragmentManager(),
            TrimColourFragment.newInstance(),
            R.id.layout_content);
    }

    private void setupViews() {
        // The skin's base colour tints the divider, the option dividers and the switch, so all of
        // them match.
        int baseColor = getMainActivity().getSkin().getBaseColor();

        divider.setBackgroundColor(baseColor);

        getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(generalSettingsOptions, getMainActivity().getSkin());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        countrySelection.setOnClickListener(this::openCountrySelection);
        colorSelection.setOnClickListener(this::openColorSelection);
        carDisconnect.setOnClickListener(this::onCarDisconnectClick);
        shareLocation.setColorSkin(baseColor);
    }

    /**
     * Builds the four dialogs once for each created view. Each button handler gets its dialog and
     * dismisses it itself, except "learn more", which leaves the consent dialog open.
     */
    private void createPopups() {
        // The disclaimer exists only after the policy loads; until then, and for good after an
        // error, "learn more" does nothing. It is built for the activity of this screen, which
        // the text may reach after the screen has been left.
        MainActivity activity = getMainActivity();
        settingsViewModel.sendTrackingRequest(new NavigationConsentPresenter.PolicyLoadCallback() {
            @Override
            public void onFailure(Exception e) {
                //No disclaimer is shown if loading fails, thus disclaimerPopup is
                //not initialised
            }

            @Override
            public void onSuccess(String policyUrl) {
                // The string from the callback becomes the scrollable message and is rendered as
                // HTML.
                disclaimerPopup = new SimpleDialogFragment.Builder(activity)
                    .setMessageScrollable(policyUrl, true)
                    .setHtmlEnabled(true)
                    .setHeroButtonRes(R.string.POPUP_NAVIGATION_DISCLAIMER_OK_BUTTON,
                        SimpleDialogFragment::dismiss)
                    .getFragment();
            }
        });

        // Hero button runs disconnectCar, and the first button only dismisses.
        carDisconnectPopup = new SimpleDialogFragment.Builder(getMainActivity())
            .setMessageRes(R.string.POPUP_APP_CONNECTION_CREDENTIALS_DELETED)
            .setFirstButtonRes(R.string.POPUP_APP_CONNECTION_CREDENTIALS_DELETE_CANCEL,
                SimpleDialogFragment::dismiss)
            .setHeroButtonRes(R.string.POPUP_APP_CONNECTION_CREDENTIALS_DELETE_OK,
                this::disconnectCar)
            .getFragment();

        // Three exits: learn more shows the disclaimer if it is loaded, close declines, and the
        // hero button confirms.
        tomtomConsentPopup = new SimpleDialogFragment.Builder(getMainActivity())
            .setMessageScrollableRes(R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT, true)
            .setFirstButtonRes(R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_LEARN_MORE_BUTTON,
                this::onLearnMoreClick)
            .setSecondButtonRes(R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_CLOSE_BUTTON,
                this::onConsentClosed)
            .setHeroButtonRes(R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_CONFIRM_BUTTON,
                this::onConsentConfirmed)
            .getFragment();

        // Here the hero button is the cancel action, which keeps sharing on, and the first button
        // deactivates it.
        dynamicRoutePopup = new SimpleDialogFragment.Builder(getMainActivity())
            .setTitleRes(R.string.POPUP_SETTINGS_TEXT_SHARE_LOCATION_DYNAMIC_ROUTE_HEADLINE)
            .setMessageScrollableRes(R.string.POPUP_SETTINGS_TEXT_SHARE_LOCATION_DYNAMIC_ROUTE, false)
            .setHeroButtonRes(R.string.POPUP_SETTINGS_TEXT_SHARE_LOCATION_DYNAMIC_ROUTE_CANCEL_BTN,
                this::onDynamicRouteCancel)
            .setFirstButtonRes(R.string.POPUP_SETTINGS_TEXT_SHARE_LOCATION_DYNAMIC_ROUTE_DEACTIVATE_BTN,
                this::onDynamicRouteDeactivate)
            .getFragment();
    }

    private void bindViews(View rootView) {
        backButton = rootView.findViewById(R.id.back);
        countrySelection = rootView.findViewById(R.id.country_selection);
        colorSelection = rootView.findViewById(R.id.color_selection);
        carDisconnect = rootView.findViewById(R.id.car_disconnect);
        shareLocation = rootView.findViewById(R.id.share_location);
        divider = rootView.findViewById(R.id.divider);
        generalSettingsOptions = rootView.findViewById(R.id.general_settings_options);
        // Until onResume replaces it through the same setter, this first listener passes every
        // change straight to setConsent, with no popups and no routing update.
        shareLocation.setClickable(true);
        shareLocation.setValueChangeListener(new SettingsEntryGeneric.ValueChangeListener<Boolean>() {
            @Override
            public void onValueChanged(SettingsEntryGeneric<Boolean> settingsEntry, Boolean newValue) {
                settingsViewModel.setConsent(newValue);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on each resume, so the name is current after returning from the country page.
        countrySelection.setValue(settingsViewModel.getResidenceCountryName());

        Drawable dotDrawable =
                getResources().getDrawable(R.drawable.hkp_context_settings_color_dot);
        // SRC_IN keeps the dot's shape and fills it with the skin colour.
        dotDrawable.setColorFilter(getMainActivity().getSkin().getBaseColor(),
                PorterDuff.Mode.SRC_IN);

        colorSelection.setValue(dotDrawable);
        // The listener is detached so that loading the stored value is not taken as a user toggle,
        // which would show popups and change routing.
        shareLocation.setValueChangeListener(null);
        shareLocation.setValue(settingsViewModel.isStorageAvailable());
        shareLocation.setValueChangeListener(shareLocationListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialogs must exist before setupViews attaches the click handlers that show them.
        createPopups();
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view lifecycle owner stops these observers when the view is destroyed, so they never
        // touch stale views.
        ViewModelProviders.of(this).get(OnlineStatusViewModel.class)
            .getOnlineLive()
            .observe(getViewLifecycleOwner(), this::updateCarDisconnect);

        settingsViewModel.getConsentState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean consentState) {
                // The value is set only when it differs, which avoids redundant sets. Whichever
                // switch listener is attached at that moment gets the change.
                if (shareLocation.getValue() != consentState) {
                    shareLocation.setValue(consentState);
                }
            }
        });
    }

    /**
     * Resets consent and disables the entry at once, without waiting for the online status to
     * change.
     */
    private void disconnectCar(SimpleDialogFragment dialog) {
        settingsViewModel.initializeConsent();
        carDisconnect.setEnabled(false);
        dialog.dismiss();
    }

    private void onLearnMoreClick(SimpleDialogFragment dialog) {
        // The disclaimer stays null until the policy loads, and for good if loading fails, so the
        // button does nothing then.
        if (disclaimerPopup != null) {
            disclaimerPopup.show();
        }
    }

    private void onConsentClosed(SimpleDialogFragment dialog) {
        settingsViewModel.disableTracking();
        consentDeclined = true;
        // The listener is detached around the set so it does not show the consent popup again;
        // routing is updated explicitly instead.
        shareLocation.setValueChangeListener(null);
        shareLocation.setValue(false);
        locationViewModel.updateRouting(false, false);
        shareLocation.setValueChangeListener(shareLocationListener);
        dialog.dismiss();
    }

    private void onConsentConfirmed(SimpleDialogFragment dialog) {
        // Clears the declined flag, so switching off again goes through the dynamic-route check.
        // The switch value itself is left as it is.
        consentDeclined = false;
        settingsViewModel.enableTracking();
        dialog.dismiss();
    }

    private void onDynamicRouteCancel(SimpleDialogFragment dialog) {
        // Turning the switch on with the listener attached would show the consent popup, so it is
        // detached. Routing is restored to true, undoing the false sent by shareLocationListener.
        shareLocation.setValueChangeListener(null);
        shareLocation.setValue(true);
        locationViewModel.updateRouting(true, false);
        shareLocation.setValueChangeListener(shareLocationListener);
        dialog.dismiss();
    }

    private void onDynamicRouteDeactivate(SimpleDialogFragment dialog) {
        // Tracking and routing are both turned off, which finishes the switch-off that
        // shareLocationListener started.
        settingsViewModel.disableTracking();
        shareLocation.setValue(false);
        locationViewModel.updateRouting(false, false);
        dialog.dismiss();
    }
}
