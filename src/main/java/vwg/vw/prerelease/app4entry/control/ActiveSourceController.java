/*
 * Works out which audio and media source is currently active and passes that choice to the mixer,
 * the media library, the image source manager and the app settings. It registers as a listener
 * with four collaborators. Each callback stores the new audio source list, track, collection or
 * media source list, then recomputes the active pair through updateActiveSource, which hands the
 * result to applySourceChange. A pair is propagated, and ActiveSourceListener instances told, only
 * when one of its values changes. Leaving the ONLINE app state resets the stored pair to OTHER, so
 * a later non-OTHER result is treated as a change.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vwg.vw.prerelease.app4entry.subscription.ContextSwitcher;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.MediaSourceType;
import vwg.vw.prerelease.app4entry.model.media.Source;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.image.SourceManager.SourceType;

public class ActiveSourceController implements AudioMixerPresenter.SourcesListener, MediaLibrary.SourceTypeListListener, MediaLibrary.TrackListener, RendererController.CollectionListener, AppStateManager.AppStateListener {

    /**
     * Listeners that receive the active pair. Because this is a HashSet, adding the same listener
     * twice registers it once, and notification order is unspecified.
     */
    private final Set<ActiveSourceListener> listeners;
    private AudioMixerPresenter audioModeController;
    private RendererController mechanicalInputController;
    private MediaLibrary mediaSourceController;
    /**
     * The last applied media source. It stays OTHER until a real source is chosen, and it is
     * reused as-is whenever the audio source is the tuner.
     */
    private MediaSourceType currentMediaSource;
    private AudioSourceType currentAudioSource;
    private List<MediaSourceType> mediaSources;
    private List<AudioSource> audioSources;
    private MediaCollection currentCollection;
    private Track currentTrack;

    /**
     * Extra listener that is registered only while the app state is ONLINE.
     */
    private ContextSwitcher onlineStatusListener;

    public ActiveSourceController() {
        this.currentMediaSource = MediaSourceType.OTHER;
        this.currentAudioSource = AudioSourceType.OTHER;
        this.mediaSources = new ArrayList<>();
        this.audioSources = new ArrayList<>();
        this.currentCollection = MediaCollection.NULL;
        this.currentTrack = Track.NULL;

        this.listeners = new HashSet<>();
        this.onlineStatusListener = new ContextSwitcher();

        // The collaborators are looked up once and used at once to register this instance, so they
        // must be obtainable from ServiceLocator before this constructor runs.
        audioModeController = ServiceLocator.get(AudioMixerPresenter.class);
        mechanicalInputController = ServiceLocator.get(RendererController.class);
        mediaSourceController = ServiceLocator.get(MediaLibrary.class);

        audioModeController.addSourcesListener(this);
        mechanicalInputController.addCollectionListener(this);
        mediaSourceController.addSourceTypeListListener(this);
        mediaSourceController.addTrackListener(this);

        ServiceLocator.get(AppStateManager.class).addListener(this);
    }

    /**
     * Takes the audio source from the mixer list, and the media source from the library's sources,
     * the current collection and the current track. A value left at OTHER tells applySourceChange
     * to keep the stored one.
     */
    private void updateActiveSource() {
        AudioSourceType updatedAudioSourceType = AudioSourceType.OTHER;
        MediaSourceType updatedMediaSourceType = MediaSourceType.OTHER;

        List<Source> sources = mediaSourceController.getSources();

        // the last unmuted source that is neither navigation nor phone is the active one
        for (AudioSource s : audioSources) {
            if (!s.muted) {
                if (s.type != AudioSourceType.NAVIGATION && s.type != AudioSourceType.PHONE) {
                    updatedAudioSourceType = s.type;
                }
            }
        }

        // Example: sources [MEDIA_PLAYER unmuted, TUNER unmuted, PHONE unmuted] yield TUNER,
        // because PHONE is skipped and TUNER comes after MEDIA_PLAYER. The tuner then keeps
        // whichever media source was applied last.
        if (updatedAudioSourceType == AudioSourceType.TUNER) {
            updatedMediaSourceType = this.currentMediaSource;
        } else if (updatedAudioSourceType == AudioSourceType.BLUETOOTH) {
            updatedMediaSourceType = MediaSourceType.LOCAL;
        } else if (updatedAudioSourceType == AudioSourceType.MEDIA_PLAYER) {
            // Every source is examined and a later match overwrites an earlier one, so the last
            // qualifying source in the library's order wins. A source that matches no branch
            // leaves the result unchanged.
            for (Source s : sources) {
                // An AUX source is chosen only when the first item of the current collection is
                // named "aux". Otherwise it falls through to the later checks.
                if (!s.matchesType(MediaSourceType.AUX) || (s.matchesType(MediaSourceType.AUX) && !isFirstTrackFrom("aux"))) {
                    if (!s.matchesType(MediaSourceType.IPOD) || (s.matchesType(MediaSourceType.IPOD) && !isFirstTrackFrom("ipod"))) {
                        if (s.matchesType(MediaSourceType.SD) || s.matchesType(MediaSourceType.USB)) {
                            String rootPath = s.rootFolder.abspath;
                            // An SD or USB source with an empty root path qualifies only while the
                            // queue is empty. With the root path "/mnt/SD" or "/mnt/USB" it needs
                            // a non-empty queue and a current track whose source is named "sd" or
                            // "usb" respectively. The chosen type is taken from the source's name.
                            if ((rootPath.isEmpty() && this.isQueueEmpty())
                                    || (rootPath.equals("/mnt/SD") && !this.isQueueEmpty() && isSdSourceActive())
                                    || (rootPath.equals("/mnt/USB") && !this.isQueueEmpty() && isUsbSourceActive())) {
                                updatedMediaSourceType = MediaSourceType.fromValue(s.name);
                            }
                        }
                    } else {
                        updatedMediaSourceType = MediaSourceType.IPOD;
                    }
                } else {
                    updatedMediaSourceType = MediaSourceType.AUX;
                }
            }
        }

        applySourceChange(updatedMediaSourceType, updatedAudioSourceType);
    }

    private boolean isSdSourceActive() {
        return this.currentTrack.getSource().name.equals("sd");
    }

    private boolean isUsbSourceActive() {
        return this.currentTrack.getSource().name.equals("usb");
    }

    private boolean isQueueEmpty() {
        return this.currentCollection.getItems().isEmpty();
    }

    /**
     * Returns false for an empty collection. Otherwise it compares, case-sensitively, the name of
     * the collection's first item with the given name.
     */
    private boolean isFirstTrackFrom(String sourceName) {
        return !this.currentCollection.getItems().isEmpty() && sourceName.equals(this.currentCollection.getItems().get(0).getName());
    }

    private void notifyListeners() {
        for (ActiveSourceListener l : this.listeners) {
            l.onActiveSourceChange(currentMediaSource, currentAudioSource);
        }
    }

    /**
     * OTHER arguments fall back to the stored values, so an inconclusive computation never clears
     * a source. Example: stored (SD, MEDIA_PLAYER) and computed (OTHER, TUNER) become (SD, TUNER).
     * The audio part differs, so both controllers are updated, "radio" is sent, the mixer switch
     * is skipped for TUNER, and listeners receive (SD, TUNER).
     */
    private void applySourceChange(MediaSourceType activeMediaSource, AudioSourceType activeAudioSource) {
        if (activeMediaSource == MediaSourceType.OTHER) {
            activeMediaSource = this.currentMediaSource;
        }

        if (activeAudioSource == AudioSourceType.OTHER) {
            activeAudioSource = this.currentAudioSource;
        }

        // Nothing below runs when the pair is unchanged, so repeated callbacks with the same
        // result cause no repeated updates or notifications.
        if (this.currentAudioSource != activeAudioSource || this.currentMediaSource != activeMediaSource) {
            this.currentMediaSource = activeMediaSource;
            this.currentAudioSource = activeAudioSource;

            mediaSourceController.setSourceType(activeMediaSource);
            audioModeController.setSourceType(activeAudioSource);

            notifyModeChange(activeAudioSource);

            updateMixerMode(activeMediaSource, activeAudioSource);

            notifyListeners();
        }
    }

    private void sendModeChange(String newMode) {
        ServiceLocator.get(AppSettings.class).setMediaRadioContext(newMode);
    }

    /**
     * Only TUNER, BLUETOOTH and MEDIA_PLAYER produce a context string. Any other audio source
     * leaves the stored context untouched.
     */
    private void notifyModeChange(AudioSourceType activeSource) {
        String routeName;
        switch (activeSource) {
            case TUNER:
                routeName = "radio";
                break;
            case BLUETOOTH:
            case MEDIA_PLAYER:
                routeName = "media";
                break;
            default:
                return;
        }

        sendModeChange(routeName);
    }

    /**
     * Maps the pair to an image source type. BLUETOOTH becomes LOCAL. MEDIA_PLAYER with AUX, IPOD,
     * or SD/USB becomes AUX, IPOD or VIWI. Any other combination returns without switching.
     */
    private void updateMixerMode(MediaSourceType activeMediaSource, AudioSourceType activeAudioSource) {
        SourceType newSourceType;
        SourceManager sourceManager = ServiceLocator.get(SourceManager.class);

        if (activeAudioSource == AudioSourceType.BLUETOOTH) {
            newSourceType = SourceType.LOCAL;
        } else if (activeAudioSource == AudioSourceType.MEDIA_PLAYER) {
            if (activeMediaSource == MediaSourceType.AUX) {
                newSourceType = SourceType.AUX;
            } else if (activeMediaSource == MediaSourceType.IPOD) {
                newSourceType = SourceType.IPOD;
            } else {
                if (activeMediaSource != MediaSourceType.SD && activeMediaSource != MediaSourceType.USB) {
                    return;
                }
                newSourceType = SourceType.VIWI;
            }
        } else {
            return;
        }

        sourceManager.switchSource(newSourceType);
    }


    @Override
    public void onSourcesChanged(List<AudioSource> sources) {
        audioSources = sources;
        updateActiveSource();
    }

    @Override
    public void onTrackChanged(Track track) {
        currentTrack = track;
        updateActiveSource();
    }

    @Override
    public void onCollection(MediaCollection mediaCollection) {
        currentCollection = mediaCollection;
        updateActiveSource();
    }

    @Override
    public void onSourceTypesChanged(List<MediaSourceType> sources) {
        mediaSources = sources;
        updateActiveSource();
    }


    public void addListener(ActiveSourceListener activeSourceListener) {
        this.listeners.add(activeSourceListener);
    }

    public void removeListener(ActiveSourceListener activeSourceListener) {
        this.listeners.remove(activeSourceListener);
    }

    @Override
    public void onStateChanged(AppStateManager.AppState oldState, AppStateManager.AppState newState) {
        if (newState == AppStateManager.AppState.ONLINE) {
            addListener(this.onlineStatusListener);
            notifyListeners();
        } else {
            removeListener(this.onlineStatusListener);
            currentMediaSource = MediaSourceType.OTHER;
            currentAudioSource = AudioSourceType.OTHER;
        }
    }

    public interface ActiveSourceListener {
        void onActiveSourceChange(MediaSourceType mediaSourceType, AudioSourceType audioSourceType);
    }
}
