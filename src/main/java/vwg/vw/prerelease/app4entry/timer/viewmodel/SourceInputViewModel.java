/*
 * Keeps the selected tab of a two-tab source screen, where 0 is media and 1 is radio, in step with
 * hardware buttons and the active audio source. Button presses and source changes set selectedTab
 * and store the index through AppSettings, and getCurrentTab reads it back. The handlers are
 * registered with ButtonService and ActiveSourceController in the constructor and removed in
 * onCleared. activateAudioSource and activateTuner unmute a mixer source by queuing an
 * AudioSourceStateRequest without waiting for its result.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ActiveSourceController;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ButtonService;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.request.mixer.AudioSourceStateRequest;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;
import vwg.vw.prerelease.app4entry.model.media.MediaSourceType;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.image.SourceManager;

public class SourceInputViewModel extends ViewModel implements ButtonService.ButtonHandler,
        ActiveSourceController.ActiveSourceListener {
    private AppSettings tabStore = ServiceLocator.get(AppSettings.class);
    /**
     * Last tab index pushed to the view; null until a button, a source change or
     * isAudioSourceActive sets it. setTab on its own does not update it.
     */
    protected MutableLiveData<Integer> selectedTab = new MutableLiveData<>();

    public SourceInputViewModel() {
        registerListeners();
    }

    private void registerListeners() {
        ServiceLocator.get(ButtonService.class).addButtonHandler(this);
        ServiceLocator.get(ActiveSourceController.class).addListener(this);
    }

    private void unregisterListeners() {
        ServiceLocator.get(ButtonService.class).removeButtonHandler(this);
        ServiceLocator.get(ActiveSourceController.class).removeListener(this);
    }

    @Override
    public boolean onButton(ButtonService service, Button button) {

        // handle both tuner and audio source button
        switch (button.type) {

            case MEDIA:
                selectedTab.setValue(0);
                setTab(0);
                break;

            case RADIO:
                selectedTab.setValue(1);
                setTab(1);
                break;

            default:
                break;
        }
        // Returns true for every button type, including those the default branch leaves alone.
        return true;
    }

    @Override
    public void onActiveSourceChange(MediaSourceType type, AudioSourceType audioSourceType) {
        int tab;

        switch (audioSourceType) {

            case TUNER:
                tab = 1;
                break;

            case MEDIA_PLAYER:
            case BLUETOOTH:
                tab = 0;
                break;

            // Other source types return early and leave the tab as it is. The MediaSourceType
            // argument is never read, which lets isAudioSourceActive pass null for it.
            default:
                return;
        }
        selectedTab.setValue(tab);
        setTab(tab);
    }

    @Override
    protected void onCleared() {
        unregisterListeners();
        super.onCleared();
    }

    public MutableLiveData<Integer> getSelectedTab() {
        return selectedTab;
    }

    public int getCurrentTab() {
        // The tab is read from the media widget state setting, which setMediaWidgetState in
        // setTab writes, so the two must stay in step.
        return tabStore.getMediaWidgetState();
    }

    public void activateAudioSource() {
        SourceManager.SourceType t = ServiceLocator.get(SourceManager.class).getActiveType();
        // With the local source active, the bluetooth mixer source is unmuted; with any other
        // source, the media player is. If the mixer has no such source, nothing is sent.
        AudioSourceType type = t == SourceManager.SourceType.LOCAL ? AudioSourceType.BLUETOOTH : AudioSourceType.MEDIA_PLAYER;

        AudioSource source = ServiceLocator.get(AudioMixerPresenter.class).findSourceByType(type);
        if (source != null) {
            source.muted = false;
            AudioSourceStateRequest request = new AudioSourceStateRequest(source);
            ServiceLocator.get(ActionExecutor.class).submitQueued(request);
        }
    }

    public void activateTuner() {
        AudioSource source = ServiceLocator.get(AudioMixerPresenter.class).findSourceByType(AudioSourceType.TUNER);
        if (source != null) {
            source.muted = false;
            AudioSourceStateRequest request = new AudioSourceStateRequest(source);
            ServiceLocator.get(ActionExecutor.class).submitQueued(request);
        }
    }

    /**
     * Stores only the setting; callers that need the view to change also set selectedTab.
     */
    public void setTab(int index) {
        tabStore.setMediaWidgetState(index);
    }

    public boolean isAudioSourceActive() {
        // Besides answering, this moves the tab to match the mixer's current source type. A null
        // type changes nothing and returns false.
        AudioSourceType type = ServiceLocator.get(AudioMixerPresenter.class).getSourceType();
        if (type != null) {
            onActiveSourceChange(null, type);
        }
        return type != null && (type == AudioSourceType.TUNER || type == AudioSourceType.BLUETOOTH || type == AudioSourceType.MEDIA_PLAYER);
    }
}
