/*
 * Queues spoken navigation announcements and plays them one at a time through the recognizer from
 * the speech session provider, once a list of preconditions is satisfied. enqueueAnnouncement
 * drops an item when announcements are disabled in the app settings, when the app is offline with
 * no connection, or when the text is blank. Otherwise it queues the item and calls playOrPrepare.
 * That method picks the online or offline precondition list, then either speaks the head of the
 * queue or asks unready preconditions to prepare, and their onReady callback calls it again. When
 * speech ends or fails, onAnnouncementDone clears the current item, notifies listeners, and then
 * plays the next item or releases the active preconditions.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.model.navigation.NavigationAnnouncement;
import vwg.vw.prerelease.app4entry.precondition.LocaleSearchPrecondition;
import vwg.vw.prerelease.app4entry.precondition.MuteStatePrecondition;
import vwg.vw.prerelease.app4entry.precondition.PlaybackPrecondition;
import vwg.vw.prerelease.app4entry.precondition.Precondition;
import vwg.vw.prerelease.app4entry.precondition.SearchPrecondition;
import vwg.vw.prerelease.app4entry.precondition.VolumeDuckPrecondition;
import vwg.vw.prerelease.app4entry.precondition.VolumeTimings;
import vwg.vw.prerelease.app4entry.scheduler.LocaleProvider;
import vwg.vw.prerelease.app4entry.scheduler.ServiceStateController;
import vwg.vw.prerelease.app4entry.scheduler.SpeechRecognizer;
import vwg.vw.prerelease.app4entry.scheduler.SpeechSessionProvider;

public class AnnouncementPlayer extends BasePresenter
{
    private static final String logTag = AnnouncementPlayer.class.getSimpleName();

    public interface AnnouncementListener
    {
        void onFinished();
    }

    /**
     * FIFO of announcements not yet handed to the recognizer; the one being spoken is taken out of
     * it and held in currentAnnouncement.
     */
    private final Queue<NavigationAnnouncement> pendingAnnouncements = new LinkedList<>();
    private NavigationAnnouncement currentAnnouncement;

    private SpeechSessionProvider ttsProvider;
    private final LocaleProvider audioFocusProvider;
    private final NavigationAudioManager settings;
    /**
     * Points at the same object as onlineSources or offlineSources; selectSourceList reassigns it
     * before each playback decision.
     */
    private List<Precondition> activeSources;
    private final List<Precondition> onlineSources = new ArrayList<>();
    private final List<Precondition> offlineSources = new ArrayList<>();
    private final ServiceStateController connectivity;

    /**
     * A copy-on-write set lets a listener add or remove listeners from inside onFinished without
     * disturbing the loop in notifyListeners.
     */
    private Set<AnnouncementListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * True only while notifyListeners runs; enqueueAnnouncement reads it so that a listener
     * callback does not start playback itself.
     */
    private boolean notifyingListeners;

    /**
     * A final result and an error both end the current announcement the same way; partial results
     * are ignored.
     */
    SpeechRecognizer.SpeechListener ttsListener = new SpeechRecognizer.SpeechListener()
    {
        @Override
        public void onResult(CharSequence result)
        {
            onAnnouncementDone();
        }

        @Override
        public void onPartialResult(CharSequence result)
        {
        }

        @Override
        public void onError(CharSequence error)
        {
            onAnnouncementDone();
        }
    };

    public AnnouncementPlayer(SpeechSessionProvider tts, NavigationAudioManager settings,
                              LocaleProvider audioFocusProvider, ServiceStateController connectivity)
    {
        this.settings = settings;
        this.audioFocusProvider = audioFocusProvider;
        this.connectivity = connectivity;
        initSources(tts, audioFocusProvider);
    }

    public void addListener(AnnouncementListener l)
    {
        listeners.add(l);
    }

    public void clearPendingAnnouncements()
    {
        if(pendingAnnouncements.size() > 0)
        {
            pendingAnnouncements.clear();
        }
    }

    public int getPendingCount()
    {
        // Queued items plus the one in progress, e.g. two queued while one is being spoken gives
        // 3.
        return pendingAnnouncements.size() + (currentAnnouncement != null ? 1 : 0);
    }

    public boolean isTtsAvailable()
    {
        return ttsProvider.getRecognizer() != null;
    }

    boolean hasCurrentAnnouncement()
    {
        return currentAnnouncement != null;
    }

    public boolean requestAudioFocus()
    {
        SpeechRecognizer recognizer = ttsProvider.getRecognizer();
        if(recognizer != null)
        {
            return recognizer.isLocaleSupported(audioFocusProvider.getLocale());
        }

        return false;
    }

    public void stopTts()
    {
        SpeechRecognizer recognizer = ttsProvider.getRecognizer();
        if(recognizer == null)
            return;

        recognizer.startListening();
    }

    public void forceReleaseTts(boolean releaseTts)
    {
        // Stops speech when the flag is set, or when nothing is being spoken even if it is not.
        if(releaseTts || !hasCurrentAnnouncement())
        {
            stopTts();
        }
    }

    public void removeListener(AnnouncementListener l)
    {
        listeners.remove(l);
    }

    void setServiceListener(SpeechSessionProvider.SpeechSessionListener l)
    {
        ttsProvider.setSessionListener(l);
    }

    public void enqueueAnnouncement(NavigationAnnouncement text)
    {
        if(areAnnouncementsDisabled())
            return;

        if(isSuppressed())
            return;

        if(text.getText().toString().trim().isEmpty())
            return;

        // The item is queued before the flag check, so one added from a listener callback is kept.
        // onAnnouncementDone checks the queue right after notifyListeners returns and plays it
        // then.
        pendingAnnouncements.offer(text);
        if(notifyingListeners)
            return;

        playOrPrepare();
    }

    private boolean hasPendingAnnouncements()
    {
        int pendingCount = pendingAnnouncements.size();
        return pendingCount > 0;
    }

    private boolean areAnnouncementsDisabled()
    {
        return !ServiceLocator.get(AppSettings.class).getFlag("announcements_enabled", true);
    }

    private void stopActiveSources()
    {
        for(Precondition s: activeSources)
        {
            s.release();
        }
    }

    private Precondition.Listener createPreconditionCallback()
    {
        return new Precondition.Listener()
        {
            @Override
            public void onFailed(Precondition source)
            {
                // A single failed precondition discards the whole queue. The normal completion
                // path then notifies listeners and, with the queue empty, releases the active
                // sources.
                clearPendingAnnouncements();
                onAnnouncementDone();
            }

            @Override
            public void onReady(Precondition s)
            {
                // Each finished preparation reruns the readiness check, so playback starts only
                // after the last active source is satisfied.
                playOrPrepare();
            }
        };
    }

    private void initSources(SpeechSessionProvider tts, LocaleProvider localeProvider)
    {
        ttsProvider = tts;
        LocaleSearchPrecondition localeSearch = new LocaleSearchPrecondition(tts, localeProvider);
        SearchPrecondition searchPrecondition = new SearchPrecondition(tts);

        // One VolumeTimings instance is shared by the volume duck and the mute state
        // preconditions.
        VolumeTimings muteTimings = new VolumeTimings();
        VolumeDuckPrecondition volumeDuckPrecondition = new VolumeDuckPrecondition(muteTimings);

        PlaybackPrecondition playbackCondition = new PlaybackPrecondition(settings);
        MuteStatePrecondition muteStateCondition = new MuteStatePrecondition(settings, muteTimings);

        onlineSources.add(localeSearch);
        onlineSources.add(searchPrecondition);
        onlineSources.add(volumeDuckPrecondition);
        onlineSources.add(playbackCondition);
        onlineSources.add(muteStateCondition);

        // The offline list reuses the first three online instances, so the callback loop over
        // onlineSources below also covers every offline source.
        offlineSources.add(localeSearch);
        offlineSources.add(searchPrecondition);
        offlineSources.add(volumeDuckPrecondition);

        selectSourceList();

        for(Precondition s : onlineSources)
        {
            Precondition.Listener callback = createPreconditionCallback();
            s.addListener(callback);
        }
    }

    private boolean isOnlinePlaybackAllowed()
    {
        // Online playback needs the ONLINE state and mock mode off; any other combination selects
        // the offline list.
        return ServiceLocator.get(AppStateManager.class).getState() == AppStateManager.AppState.ONLINE
                && !ServiceLocator.get(AppSettings.class).isMockMode();
    }

    private boolean isSuppressed()
    {
        AppStateManager appStateManager = ServiceLocator.get(AppStateManager.class);
        // Both conditions must hold: the app reports offline and the connectivity controller
        // reports no connection.
        return (appStateManager.isOffline() && !connectivity.isConnected());
    }

    @Override
    protected void applyRunning(boolean enabled)
    {
        super.applyRunning(enabled);

        if(enabled && !this.settings.isAudioReady())
        {
            this.settings.refreshAudio();
        }
    }

    private void notifyListeners()
    {
        notifyingListeners = true;
        for (AnnouncementListener l : listeners)
        {
            l.onFinished();
        }
        notifyingListeners = false;
    }

    private void onAnnouncementDone()
    {
        // Cleared before notifying, so getPendingCount as seen by the listeners no longer counts
        // the finished item.
        currentAnnouncement = null;
        notifyListeners();
        if(hasPendingAnnouncements())
        {
            playOrPrepare();
        }
        else
        {
            stopActiveSources();
        }
    }

    private void playNextAnnouncement()
    {
        // playOrPrepare has already checked that the queue is non-empty. When there is no
        // recognizer, the polled item is discarded and this method notifies no listeners for it.
        currentAnnouncement = pendingAnnouncements.poll();
        SpeechRecognizer recognizer = ttsProvider.getRecognizer();
        if(recognizer != null)
        {
            recognizer.setListener(ttsListener);
            recognizer.isCommandRecognized(currentAnnouncement.getText());
        }
        else
        {
            currentAnnouncement = null;
        }
    }

    private void selectSourceList()
    {
        boolean isOnlineSource = isOnlinePlaybackAllowed();
        activeSources = isOnlineSource ? onlineSources : offlineSources;
    }

    private void prepareSources()
    {
        // Only sources that are unsatisfied and report isAvailable are prepared. An unsatisfied
        // source that is not available is skipped here and keeps allSourcesReady false.
        for(Precondition s : activeSources)
        {
            if(!s.isSatisfied())
            {
                if(s.isAvailable())
                {
                    s.prepare();
                }
            }
        }
    }

    private void playOrPrepare()
    {
        if(!hasPendingAnnouncements())
        {
            return;
        }

        // The list is chosen again on every call because app state or mock mode can change between
        // announcements.
        selectSourceList();
        boolean ready = allSourcesReady();
        if(ready)
        {
            playNextAnnouncement();
        }
        else
        {
            prepareSources();
        }
    }

    private boolean allSourcesReady()
    {
        StringBuilder log = new StringBuilder(100);
        boolean ready = true;
        for(Precondition source : activeSources)
        {
            boolean isAvailable = source.isSatisfied();
            log.append(source.getClass().getSimpleName()).append(":")
                    .append(isAvailable).append(" ");
            if(!isAvailable)
            {
                log.append("(canBePrepared: " + source.isAvailable() + ") ");
            }
            // Using &= rather than a short-circuit checks every source, and an empty list counts
            // as ready.
            ready &= isAvailable;
        }

        log.insert(0, "Ready to play:" + ready + " ");
        return ready;
    }
}
