/*
 * Offers the media source types a user can pick and carries out switches to aux and bluetooth. The
 * candidate list is fixed at LOCAL, USB, SD and AUX. LOCAL is always offered, and the others only
 * while MediaLibrary reports them present; the result goes to availableSources. selectedSource
 * follows MediaLibrary's current source type through its listener. The switch methods unmute a
 * mixer source with an AudioSourceStateRequest and change the active source only from that
 * request's success callback.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.request.mixer.AudioSourceStateRequest;
import vwg.vw.prerelease.app4entry.request.playback.CreateMediaCollectionRequest;
import vwg.vw.prerelease.app4entry.model.media.Folder;
import vwg.vw.prerelease.app4entry.model.media.MediaSourceType;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.image.SourceManager;

public class SourceSelectViewModel extends ViewModel implements MediaLibrary.SourceTypeListener,
        MediaLibrary.SourceTypeListListener {
    private MediaLibrary sourceService = ServiceLocator.get(MediaLibrary.class);
    private MutableLiveData<MediaSourceType> selectedSource = new MutableLiveData<>();
    private MutableLiveData<List<MediaSourceType>> availableSources = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    /**
     * Candidates in display order; onSourceTypesChanged filters this list, not the list it is
     * passed.
     */
    private List<MediaSourceType> sources =
            new ArrayList<>(Arrays.asList(MediaSourceType.LOCAL, MediaSourceType.USB, MediaSourceType.SD, MediaSourceType.AUX));
    /**
     * Fallback list used by resetToLocal; the same list object is set each time.
     */
    private List<MediaSourceType> defaultSources = new ArrayList<>(Arrays.asList(MediaSourceType.LOCAL));
    private final SourceManager sourceManager;
    private final ActionExecutor requestQueue;
    private final AudioMixerPresenter audioMixer;

    public SourceSelectViewModel() {
        sourceService.addSourceTypeListener(this);
        sourceService.addSourceTypeListListener(this);
        // Both listener callbacks run here before the three fields below are assigned, so they
        // must not use sourceManager, requestQueue or audioMixer.
        onSourceTypesChanged(sources);
        onSourceTypeChanged(sourceService.getSourceType());

        sourceManager = ServiceLocator.get(SourceManager.class);
        requestQueue = ServiceLocator.get(ActionExecutor.class);
        audioMixer = ServiceLocator.get(AudioMixerPresenter.class);
    }

    @Override
    public void onSourceTypeChanged(MediaSourceType type) {
        selectedSource.setValue(type);
    }

    private List<Track> buildTrackList(Folder folder) {
        List<Track> tracks = new ArrayList<Track>();
        // Only the first track's URI is kept, giving a one-track collection; an empty or null
        // track list gives an empty collection.
        if (folder.tracks != null && !folder.tracks.isEmpty())
            tracks.add(new Track.Builder().setUri(folder.tracks.get(0).getUri()).build());
        return tracks;
    }

    @Override
    public void onSourceTypesChanged(List<MediaSourceType> newSources) {
        List<MediaSourceType> available = new LinkedList<>();
        for (MediaSourceType type : sources) {
            // Example: with only a USB device present, the result is [LOCAL, USB].
            if ((type != MediaSourceType.USB && type != MediaSourceType.SD && type !=
                    MediaSourceType.AUX) || sourceService.hasSourceType(
                    type))
                available.add(type);
        }
        availableSources.setValue(available);
    }

    @Override
    protected void onCleared() {
        sourceService.removeSourceTypeListener(this);
        sourceService.removeSourceTypeListListener(this);
    }

    public LiveData<List<MediaSourceType>> getAvailableSources() {
        return availableSources;
    }

    public LiveData<MediaSourceType> getSelectedSource() {
        return selectedSource;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    /**
     * loadingState has no value until the first call here.
     */
    public void setLoading(Boolean loading) {
        loadingState.setValue(loading);
    }

    /**
     * Sets the view state directly, then asks SourceManager for the local source without waiting
     * for any mixer request.
     */
    public void resetToLocal() {
        selectedSource.setValue(MediaSourceType.LOCAL);
        availableSources.setValue(defaultSources);
        sourceManager.selectLocalSource();
    }

    public void switchToAux() {
        final AudioSource source = audioMixer.findSourceByType(AudioSourceType.MEDIA_PLAYER);

        if (source != null) {
            source.muted = false;
            HttpAction request = new AudioSourceStateRequest(source);
            request.setListener(new HttpAction.ActionListener() {
                @Override
                public void onSuccess(HttpAction action) {
                    // The collection holds at most the current folder's first track, and it is
                    // queued before the source switch below.
                    CreateMediaCollectionRequest request = new CreateMediaCollectionRequest(buildTrackList(sourceService.getCurrentFolder()));
                    requestQueue.submitQueued(request);
                    sourceManager.switchSource(SourceManager.SourceType.AUX);
                    sourceService.setSourceType(MediaSourceType.AUX);
                }

                @Override
                public void onError(HttpAction action, AppException exception) {


                }
            });
            // If the mixer has no media player source, nothing is sent; on error the active source
            // stays as it was.
            requestQueue.submitQueued(request);
        }

    }

    public void switchToBluetooth() {
        final AudioSource source = audioMixer.findSourceByType(AudioSourceType.BLUETOOTH);
        // Runs only when the active source is not already local and the mixer has a bluetooth
        // source; on success it switches to local and starts playback on the new active source.
        if (sourceManager.getActiveType() != SourceManager.SourceType.LOCAL && source != null) {
            source.muted = false;
            HttpAction request = new AudioSourceStateRequest(source);
            request.setListener(new HttpAction.ActionListener() {
                @Override
                public void onSuccess(HttpAction action) {
                    sourceManager.switchSource(SourceManager.SourceType.LOCAL);
                    sourceManager.getActiveSource().setPlaybackState(PlaybackState.PLAY);
                }

                @Override
                public void onError(HttpAction action, AppException exception) {


                }
            });
            requestQueue.submitQueued(request);
        }
    }

}
