/*
 * Keeps a navigation announcement loop running while the mixer's navigation audio source is
 * unmuted. activate takes the AnnouncementPlayer from the ServiceLocator, subscribes to mixer
 * source changes and to the NavigationAudioManager, reads the current mute state and acts on it;
 * deactivate undoes the subscriptions and stops the loop. An unmute seen through the mixer can
 * start announcing, which queues one announcement and queues another each time the player finishes
 * with an empty queue. A mute stops the loop by unsubscribing from the player.
 * NavigationAudioManager reads the announcing flag and skips mute submissions while it is set.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationAnnouncement;
import vwg.vw.prerelease.app4entry.scheduler.NavigationStrings;

public class AnnouncementPresenter extends BasePresenter {
    private static final String TAG = AnnouncementPresenter.class.getSimpleName();
    private NavigationStrings strings;
    private NavigationAudioManager audioManager;
    /**
     * Set when an unmute is submitted through the NavigationAudioManager. The next unmute handled
     * by handleMuteChange then does not start announcing, and the flag is cleared there.
     */
    private boolean waitingForUnmute;
    /**
     * Last known mute state of the navigation source; each mixer update is compared against it to
     * detect a change.
     */
    private boolean navigationMuted;
    private AnnouncementPlayer player;
    /**
     * True between startAnnouncing and resetAnnouncing. Both methods check it, so the player
     * listener is registered and removed at most once per cycle.
     */
    private boolean announcing;

    public AnnouncementPresenter(NavigationAudioManager audioManager, NavigationStrings strings) {
        this.audioManager = audioManager;
        this.strings = strings;
    }

    private void updateMuteState() {
        // Defaults to muted, so the presenter stays silent when the mixer has no navigation
        // source.
        navigationMuted = true;
        AudioSource source = ServiceLocator.get(AudioMixerPresenter.class).findSourceByType(AudioSourceType.NAVIGATION);
        if (source != null) {
            navigationMuted = source.muted;
        }
        String.format("Currently navigation audio source is muted: %s", navigationMuted);
    }

    private boolean hasNoPendingAnnouncements() {
        return player.getPendingCount() == 0;
    }

    private void handleMuteChange() {
        // Reads player, so this needs activate to have run. Example: with a pending count of 0 and
        // no unmute submitted, announcing starts; with a pending count of 2, nothing starts, but
        // waitingForUnmute is still cleared.
        if (navigationMuted) {
            resetAnnouncing();
        } else {
            int announcementsCounter = player.getPendingCount();
            String.format("Navigation audio source unmuted - announcementsCounter:%d waitingForUnmuteEvent:%b", announcementsCounter, waitingForUnmute);
            if (announcementsCounter == 0 && !waitingForUnmute) {
                startAnnouncing();
            }
            waitingForUnmute = false;
        }
    }

    private void announce() {
        // The trailing "... " is added to every direction text before it is queued.
        String text = strings.getDirectionText() + "... ";
        NavigationAnnouncement a = new NavigationAnnouncement(text);
        player.enqueueAnnouncement(a);
    }

    NavigationAudioManager.NavigationAudioListener audioListener = new NavigationAudioManager.NavigationAudioListener() {
        @Override
        public void onSourceReady(NavigationAudioManager manager) {
        }

        @Override
        public void onMuteSubmitting(NavigationAudioManager manager, boolean isMuted) {
            if (!isMuted) {
                waitingForUnmute = true;
            }
        }

        @Override
        public void onMuteChanged(NavigationAudioManager manager, boolean isMuted) {
        }

        @Override
        public void onMuteFailed(NavigationAudioManager manager) {
        }

        @Override
        public void onSourceFailed(NavigationAudioManager manager) {
        }

    };
    AudioMixerPresenter.SourcesListener sourcesListener = new AudioMixerPresenter.SourcesListener() {
        private boolean isNavigationMuteChanged(AudioSource source) {
            // Only a navigation source whose muted value differs from the cached one counts, so
            // repeated mixer updates with the same state cause no work.
            return source.type == AudioSourceType.NAVIGATION && source.muted != navigationMuted;
        }

        @Override
        public void onSourcesChanged(List<AudioSource> audioSources) {
            for (AudioSource source : audioSources) {
                if (isNavigationMuteChanged(source)) {
                    String.format("Navigation audio source mute changed - current:%b previous:%b", source.muted, navigationMuted);
                    navigationMuted = source.muted;
                    handleMuteChange();
                }
            }
        }
    };
    AnnouncementPlayer.AnnouncementListener announcementListener = new AnnouncementPlayer.AnnouncementListener() {
        @Override
        public void onFinished() {
            // Queues the next announcement only when the queue is empty, so each finished
            // announcement with nothing left behind produces the next one while announcing stays
            // true.
            if (announcing && hasNoPendingAnnouncements()) {
                announce();
            }
        }
    };

    private void registerCounterListener() {
        ServiceLocator.get(AnnouncementPlayer.class).addListener(announcementListener);
    }

    private void registerAudioListener() {
        audioManager.addListener(audioListener);
    }

    private void registerMuteListener() {
        ServiceLocator.get(AudioMixerPresenter.class).addSourcesListener(sourcesListener);
    }

    private void startAnnouncing() {
        if (!announcing) {
            announcing = true;
            registerCounterListener();
            announce();
        }
    }

    /**
     * The loop ends by removing the player listener; this method leaves any announcement already
     * handed to the player in its queue.
     */
    private void stopAnnouncing() {
        ServiceLocator.get(AnnouncementPlayer.class).removeListener(announcementListener);
    }

    private void unregisterMuteListener() {
        ServiceLocator.get(AudioMixerPresenter.class).removeSourcesListener(sourcesListener);
    }

    private void unregisterAudioListener() {
        audioManager.removeListener(audioListener);
    }

    private void resetAnnouncing() {
        if (announcing) {
            announcing = false;
            stopAnnouncing();
        }
    }

    @Override
    protected void applyRunning(boolean running) {
        super.applyRunning(running);
        if (running) {
            activate();
        } else {
            deactivate();
        }
    }

    public void activate() {
        // player must be assigned before handleMuteChange runs and before the mixer listener can
        // fire, because both read its pending count.
        player = ServiceLocator.get(AnnouncementPlayer.class);
        registerMuteListener();
        registerAudioListener();
        // The state is read first so that handleMuteChange acts on the mute value at activation,
        // not on one left over from an earlier run.
        updateMuteState();
        handleMuteChange();
    }

    public void deactivate() {
        unregisterMuteListener();
        unregisterAudioListener();
        resetAnnouncing();
    }

    public boolean isAnnouncing() {
        return announcing;
    }

}
