/*
 * Edits the minimum level of the timer profile on a copy of the presenter's profile, or on
 * ETimerProfile.NULL when there is none. setMinLevel only changes that copy. save hands the
 * presenter's current profile and the edited copy to ProfileSaveHandler, whose callbacks here do
 * nothing.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.profile;

import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.timerprofile.ProfileSaveHandler;

public class MinLevelViewModel
        extends ViewModel
        implements ProfileSaveHandler.ProfileSaveCallback {
    private final TimerPresenter profileSource;
    private final ProfileSaveHandler profileSaver;
    private final ETimerProfile profile;


    public MinLevelViewModel() {
        profileSource = ServiceLocator.get(TimerPresenter.class);
        profileSaver = new ProfileSaveHandler(this);
        profile = profileSource.getProfile() != null ? profileSource.getProfile().copy() : ETimerProfile.NULL;
    }


    public void save() {
        profileSaver.updateProfile(profileSource.getProfile(), profile);
    }


    public int getMinLevel() {
        return profile.minLevel;
    }


    public void setMinLevel(int minLevel) {
        // There is no range check; whatever is set is what save passes on.
        profile.minLevel = minLevel;
    }


    @Override
    public void onSuccess() {

    }


    @Override
    public void onError(String message) {
    }
}
