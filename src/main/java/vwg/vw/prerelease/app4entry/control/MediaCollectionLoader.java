/*
 * Loads the audio track list from TrackSearch on a lazily created single background thread and
 * drops tracks whose extension is excluded. The result goes back to the UiHandler thread, where it
 * replaces the stored list and notifies every LoadListener. Each load() call queues a full search
 * on the same executor, so repeated calls run one after another, and each result replaces the
 * previous one.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.scheduler.TrackSearch;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.model.media.Track;

/**
 * Responsible for loading available collection of audio tracks.
 */
public class MediaCollectionLoader {

    private static final String TAG = MediaCollectionLoader.class.getSimpleName();
    private static final String[] EXCLUDED_EXTENSIONS = new String[]{"wma"};

    public interface LoadListener {
        void onTracksLoaded(MediaCollectionLoader loader);
    }

    public enum LoadState {
        NOT_LOADED, LOADING, LOADED
    }

    private LoadState loadState;

    private final UiHandler dispatcher;
    private final TrackSearch mediaSource;
    /**
     * Starts empty, so getTracks returns an empty list before the first load completes.
     */
    private List<Track> tracks = new ArrayList<>();
    private Executor executor;

    private final Set<LoadListener> listeners = new CopyOnWriteArraySet<>();

    public MediaCollectionLoader(TrackSearch mediaSource, UiHandler loop) {
        this.mediaSource = mediaSource;
        this.dispatcher = loop;
    }

    /**
     * Created on first use; the executor is never shut down here.
     */
    private void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    private List<Track> filterSupported(List<Track> tracks) {
        List<Track> resultTracks = new ArrayList<>();
        for (Track t : tracks) {
            String path = t.getUri();
            // Takes the text after the last dot, and compares it case-sensitively. Example:
            // "a.wma" is dropped, "a.WMA" is kept, and a path with no dot gives lastIndexOf -1, so
            // the whole path is compared.
            int extensionStart = path.lastIndexOf(".");
            String ext = path.substring(extensionStart + 1);

            boolean supported = true;
            for (String excluded : EXCLUDED_EXTENSIONS) {
                if (ext.equals(excluded)) {
                    supported = false;
                    break;
                }
            }

            if (supported) {
                resultTracks.add(t);
            }
        }

        return resultTracks;
    }

    private void postResult(List<Track> resultTracks) {
        final List<Track> finalResultTracks = resultTracks;
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the dispatcher thread, so the list is replaced and listeners are
                // notified there, not on the executor thread.
                setTracks(finalResultTracks);
            }
        });
    }

    private void setTracks(List<Track> tracks) {
        this.tracks = tracks;
        for (LoadListener l : listeners) {
            l.onTracksLoaded(this);
        }
    }

    private void loadFromCollection() {
        markLoading();
        long start = System.nanoTime();
        List<Track> tracks = mediaSource.searchTracks("");

        String.format("Local media collection loaded - tracks:%d timeToLoad:%d ", tracks.size(),
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));

        postResult(filterSupported(tracks));
    }

    private void markLoading() {
        // Never moves a LOADED state back to LOADING when the collection is reloaded.
        if (loadState != LoadState.LOADED) {
            loadState = LoadState.LOADING;
        }
    }

    private void loadInBackground() {
        ensureExecutor();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                MediaCollectionLoader.this.loadFromCollection();
            }
        });
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Track> getTracks() {
        return tracks;
    }

    public void load() {
        loadInBackground();
    }
}
