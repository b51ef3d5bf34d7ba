/*
 * Shows a scrollable consent dialog for map data and reacts to its three buttons. Confirm and
 * decline each send the choice to the map manager service and dismiss the dialog. They then adjust
 * the hosting fragment according to its concrete type. Learn more fetches the policy text and, on
 * success, replaces the consent dialog with a policy dialog whose OK button reopens the consent
 * dialog. The popup is built without a dialog builder, so getBuilder returns null, and showConsent
 * opens the dialog directly instead of going through the task queue.
 */
package vwg.vw.prerelease.app4entry.popup2;

import de.volkswagen.mapsandmore.R;

import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.dialog.SimpleDialogFragment;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.NavigationContainerFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.PrivacyViewModel;
import vwg.vw.prerelease.app4entry.settings2.NavigationSettingsFragment;

/**
 * Popup asking the user for the TomTom user consent.
 */
public class TomTomConsentPopup extends BasePopup {

    /**
     * The hosting fragment. Its main activity is the context for every dialog, and its concrete
     * type picks the follow-up after confirm or decline.
     */
    private final BaseFragment navigator;
    /**
     * Supplies the policy text through sendTrackingRequest.
     */
    private final PrivacyViewModel consentState;

    public TomTomConsentPopup(BaseFragment navigator, PrivacyViewModel consentState) {
        this.navigator = navigator;
        this.consentState = consentState;
    }

    /**
     * Sends true to requestUpdate. Only a navigation container host is then switched to the map
     * with guidance visible; any other host just sees the dialog close.
     */
    private void confirmConsent(SimpleDialogFragment dialog) {
        ServiceLocator.get(MapManagerContract.class).requestUpdate(true, null);
        dialog.dismiss();
        if (navigator instanceof NavigationContainerFragment) {
            NavigationContainerFragment container = (NavigationContainerFragment) navigator;
            container.showMapFragment();
            container.setGuidanceVisible(true);
        }
    }

    /**
     * Sends false to requestUpdate. A navigation container reports the decline to the main
     * activity, and a navigation settings fragment turns traffic announcements off. The checks are
     * independent, so a host of neither type only gets the dismissal.
     */
    private void declineConsent(SimpleDialogFragment dialog) {
        ServiceLocator.get(MapManagerContract.class).requestUpdate(false, null);
        dialog.dismiss();
        if (navigator instanceof NavigationContainerFragment) {
            navigator.getMainActivity().onConsentDeclined();
        }
        if (navigator instanceof NavigationSettingsFragment) {
            ((NavigationSettingsFragment) navigator).setTrafficAnnouncements(false);
        }
    }

    // Loads the policy text and shows it; closing it returns to the consent dialog.
    private void showConsentError(SimpleDialogFragment dialog) {

        // The callback captures the consent dialog, so it is closed only once the policy text has
        // arrived.
        final NavigationConsentPresenter.PolicyLoadCallback callback = new NavigationConsentPresenter.PolicyLoadCallback() {

            // OK handler of the policy dialog. It closes that dialog and builds a fresh consent
            // dialog, because the original was already dismissed.
            private void dismissAndShowConsent(SimpleDialogFragment dialog) {
                dialog.dismiss();
                showConsentDialog();
            }

            // On failure the consent dialog stays open, so the user can still confirm or decline.
            @Override
            public void onFailure(Exception e) {
                /* Nothing to do here */
            }

            // Dismissing first keeps only one dialog on screen; the policy is shown as scrollable
            // HTML.
            @Override
            public void onSuccess(String policy) {
                dialog.dismiss();
                new SimpleDialogFragment.Builder(navigator.getMainActivity())
                        .setMessageScrollable(policy, true)
                        .setHtmlEnabled(true)
                        .setHeroButtonRes(R.string.POPUP_NAVIGATION_DISCLAIMER_OK_BUTTON, this::dismissAndShowConsent)
                        .getFragment().show();
            }
        };
        // Starts the policy load; the result reaches this popup only through the callback above.
        consentState.sendTrackingRequest(callback);
    }

    /**
     * Builds a new dialog on each call: hero confirms, second declines, first opens the policy.
     */
    private void showConsentDialog() {
        new SimpleDialogFragment.Builder(navigator.getMainActivity())
                .setMessageScrollableRes(R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT, true)
                .setHeroButtonRes(R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_CONFIRM_BUTTON, this::confirmConsent)
                .setSecondButtonRes(R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_CLOSE_BUTTON, this::declineConsent)
                .setFirstButtonRes(R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_LEARN_MORE_BUTTON, this::showConsentError)
                .getFragment().show();
    }

    /**
     * Public entry point that calls showConsentDialog directly, so each call builds a new consent
     * dialog.
     */
    public void showConsent() {
        showConsentDialog();
    }

}
