/*
 * Loads tracks from the device library and starts their playback. loadTracks runs a TrackQuery on
 * the io scheduler, delivers the list to items on the main thread, and loads an album art map the
 * first time results arrive. playFromItem and playAll turn the items into a MediaCollection with a
 * caller-supplied TrackFactory and start it on the active source. When a viwi, aux or ipod source
 * is active, they first unmute the bluetooth mixer source and then switch to the local source.
 * Each Rx subscription is kept in one CompositeSubscription, which onCleared cancels.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.request.mixer.AudioSourceStateRequest;
import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.data.MediaItem;
import vwg.vw.prerelease.app4entry.data.SingleLiveEvent;
import vwg.vw.prerelease.app4entry.image.MediaSource;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.media.TrackQuery;

public class LibraryViewModel extends ViewModel {

    private final MutableLiveData<List<MediaItem>> items = new MutableLiveData<>();
    /**
     * Album id to album art path, read from MediaStore or, for a query tied to one album, built
     * from that album alone; null until the first set of tracks has arrived and the map is ready.
     */
    private final MutableLiveData<HashMap<String, String>> albumArts = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> playStarted = new SingleLiveEvent<>();

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private final SourceManager sourceManager;
    private final ActionExecutor requestQueue;
    private final AudioMixerPresenter audioMixer;

    /**
     * Reads the id and art columns of every album on external storage into one map, wrapped in a
     * Single so the query can run off the main thread.
     */
    private final static class AlbumArtLoader {
        private final String[] columns = new String[]{MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM_ART};

        private final Context context;

        private AlbumArtLoader(Context context) {
            this.context = context;
        }

        private Single<HashMap<String, String>> createAlbumArtObservable() {
            return Single.create(new Single.OnSubscribe<HashMap<String, String>>() {
                @Override
                public void call(SingleSubscriber<? super HashMap<String, String>> subscriber) {

                    try {
                        ContentResolver resolver = context.getContentResolver();
                        Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                                columns, null, null, null);
                        if (cursor == null) {
                            //  error, the cursor is null
                            subscriber.onError(new Exception("Content resolver gave us a null cursor!"));
                        } else {
                            HashMap<String, String> map = new HashMap<String, String>();
                            while (cursor.moveToNext()) {
                                readAlbumArt(map, cursor);
                            }
                            cursor.close();
                            subscriber.onSuccess(map);
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            });
        }

        /**
         * A row whose read throws IllegalArgumentException is logged and skipped, and the
         * remaining rows are still read. An album without art is stored with a null value.
         */
        private void readAlbumArt(HashMap<String, String> map, Cursor cursor) {

            try {
                map.put(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID))
                        , cursor.getString(cursor.getColumnIndex(
                                MediaStore.Audio.Albums.ALBUM_ART)));
            } catch (IllegalArgumentException e) {
                Timber.d(e, "error lading album art");
            }
        }
    }

    /**
     * Converts one item to a Track. The map passed in is the current album art value, which is
     * still null if the art has not loaded yet.
     */
    public interface TrackFactory {
        public Track createTrack(MediaItem item, HashMap<String, String> albumArts);
    }

    public LibraryViewModel() {
        sourceManager = ServiceLocator.get(SourceManager.class);
        requestQueue = ServiceLocator.get(ActionExecutor.class);
        audioMixer = ServiceLocator.get(AudioMixerPresenter.class);
    }

    /**
     * Items go into the collection in the given order, so the first item is the one played first;
     * shuffle is set off before the collection is built.
     */
    private void playItems(List<MediaItem> itemsToPlay, TrackFactory factory) {

        // build media collection from items
        sourceManager.setShuffleMode(ShuffleMode.OFF);
        final MediaCollection collection = new MediaCollection();
        for (MediaItem item : itemsToPlay) {
            collection.addItem(factory.createTrack(item, albumArts.getValue()));
        }

        // play directly unless a viwi, aux or ipod source is active
        SourceManager.SourceType t = sourceManager.getActiveType();
        if (t != SourceManager.SourceType.VIWI && t != SourceManager.SourceType.AUX && t != SourceManager.SourceType.IPOD) {
            playCollection(collection);
        } else {

            // If the mixer has no bluetooth source, nothing plays. Otherwise the collection starts
            // only after the mixer accepts the unmute request, and on error nothing plays.
            final AudioSource source = audioMixer.findSourceByType(AudioSourceType.BLUETOOTH);
            if (source != null) {
                source.muted = false;

                // otherwise activate the bluetooth source first, then play the selected items
                HttpAction request = new AudioSourceStateRequest(source);
                request.setListener(new HttpAction.ActionListener() {
                    @Override
                    public void onSuccess(HttpAction httpAction) {

                        sourceManager.switchSource(SourceManager.SourceType.LOCAL);
                        playCollection(collection);
                    }

                    @Override
                    public void onError(HttpAction httpAction, AppException e) {

                    }
                });
                requestQueue.submitQueued(request);
            }
        }
    }

    private void playCollection(MediaCollection collection) {

        // start playing selected items
        MediaSource source = sourceManager.getActiveSource();
        // Runs in this order: skip back to position 0, stop, load the new collection, select its
        // first track, then play. Track 0 is the chosen item, because playFromItem rotates the
        // list to put it first.
        source.skipBackward(0L);
        source.setPlaybackState(PlaybackState.STOP);
        source.setMediaCollection(collection);
        source.selectTrack(0);
        source.setPlaybackState(PlaybackState.PLAY);
    }

    private void loadAlbumArts(Context context) {
        AlbumArtLoader loader = new AlbumArtLoader(context);

        // Query runs on the io scheduler and the result is delivered on the main thread; the
        // subscription is kept so onCleared can cancel it.
        subscriptions.add(loader.createAlbumArtObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<HashMap<String, String>>() {
            @Override
            public void onError(Throwable e) {
                Timber.d(e, "error loading albums arts");
            }

            @Override
            public void onSuccess(HashMap<String, String> stringStringHashMap) {
                albumArts.setValue(stringStringHashMap);
            }
        }));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        subscriptions.unsubscribe();
    }

    public LiveData<HashMap<String, String>> getAlbumArts() {
        return albumArts;
    }

    public SingleLiveEvent<Boolean> getPlayStarted() {
        return playStarted;
    }

    public LiveData<List<MediaItem>> getItems() {
        return items;
    }

    public void loadTracksByQuery(Context context, String query) {
        // load all tracks matching the query
        loadTracks(context, null, null, query);
    }

    public void loadTracks(final Context context, final Artist artist, final Album album, String query) {
        SingleSubscriber<List<MediaItem>> subscriber = new SingleSubscriber<List<MediaItem>>() {

            @Override
            public void onError(Throwable e) {
                Timber.e(e);

            }

            @Override
            public void onSuccess(List<MediaItem> tracks) {
                // Album art is set up only while no map exists. A call with an album stores just
                // that album's id and image uri; any other call loads the full MediaStore map.
                // Once a map is set, later calls keep it, even when a later query covers other
                // albums.
                if (albumArts.getValue() == null) {
                    if (album != null) {

                        HashMap<String, String> map = new HashMap<>();
                        map.put(album.getId(), album.getImageUri());
                        albumArts.setValue(map);
                    } else {
                        loadAlbumArts(context);
                    }
                }
                // Posted rather than set, unlike the other values here.
                items.postValue(tracks);
            }
        };

        TrackQuery query2 = new TrackQuery(context);
        // Artist and album are passed as ids or null, so loadTracksByQuery, with both null,
        // filters on the query text alone.
        subscriptions.add(query2.queryTracks(artist == null ? null :
                artist.getId(), album != null ? album.getId() : null, query,
                Collections.singletonList("wma")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public void playFromItem(MediaItem item, TrackFactory factory) {
        List<MediaItem> all = items.getValue();

        if (all != null && !all.isEmpty()) {
            // Rotates the list so playback starts at the item and wraps. Example: items [a,b,c,d]
            // from c give [c,d,a,b]. If the item is missing, nothing is played.
            int index = all.indexOf(item);
            if (index < 0) {
                return;
            }
            final List<MediaItem> sublist = new ArrayList<MediaItem>(all.subList(index, all.size()));

            // At index 0 the whole list is already in sublist, so nothing is appended.
            if (index > 0) {
                sublist.addAll(all.subList(0, index));
            }
            playItems(sublist, factory);
            // playStarted fires once playItems returns. This includes the case where playback
            // waits on the bluetooth request and the case where it cannot start because the mixer
            // has no bluetooth source.
            playStarted.setValue(true);
        }
    }

    /**
     * Plays the loaded items in list order; does nothing when no items are loaded or the list is
     * empty.
     */
    public void playAll(TrackFactory factory) {
        List<MediaItem> all = items.getValue();
        if (all != null && !all.isEmpty()) {
            playItems(all, factory);
            playStarted.setValue(true);
        }
    }
}
