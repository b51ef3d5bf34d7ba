/*
 * Ordered list of tracks, with an id, name and uri, that MediaRenderer plays from. Lookups return
 * null or INDEX_NONE instead of throwing, and shuffle builds a new collection rather than
 * reordering this one. NULL is a shared placeholder whose list is unmodifiable, so adding items to
 * it throws UnsupportedOperationException.
 */
package vwg.vw.prerelease.app4entry.model.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import vwg.vw.prerelease.app4entry.model.DefaultValues;

public class MediaCollection {
    public static final int INDEXING_START_VALUE = 0;
    public static final int INDEX_NONE = -1;

    public static final MediaCollection NULL = new MediaCollection(
            DefaultValues.UNKNOWN_ID,
            DefaultValues.UNKNOWN_NAME,
            DefaultValues.UNKNOWN_URI,
            Collections.unmodifiableList(Collections.emptyList()));

    private static Random random = new Random();
    private String id;
    private String name;
    private String uri;
    private List<Track> items = new ArrayList<>();
    private boolean tracksAvailable;

    public MediaCollection() {
    }

    public MediaCollection(String id, String name, String uri, List<Track> items) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.items = items;
    }

    public MediaCollection(String id, String name, String uri, List<Track> items, boolean tracksAvailable) {
        this(id, name, uri, items);
        this.tracksAvailable = tracksAvailable;
    }

    public void addItem(Track track) {
        items.add(track);
    }

    public void addAllItems(Collection<Track> tracks) {
        items.addAll(tracks);
    }

    /**
     * Out-of-range indexes, including INDEX_NONE, return null, so callers need no bounds check of
     * their own.
     */
    public Track getTrack(int index) {
        try {
            return items.get(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Returns INDEX_NONE when the track is absent.
     */
    public int indexOfTrack(Track track) {
        for (int i = 0; i < items.size(); i++) {
            // Uses Track.equals, so a match needs equal id, name, artists and duration; each
            // element must be non-null.
            if (items.get(i).equals(track)) {
                return i;
            }
        }
        return INDEX_NONE;
    }

    public List<Track> getItems() {
        return items;
    }

    /**
     * Replaces every track whose id equals trackId, not just the first one; every stored track
     * must have a non-null id.
     */
    public void replaceTrackById(Track track, String trackId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(trackId)) {
                items.set(i, track);
            }
        }
    }

    /**
     * Returns a new collection holding all the tracks in random order, with the track at
     * startIndex first. For example, [A, B, C] with startIndex 1 gives B, then A and C in random
     * order. The result has no id, name or uri, and startIndex must be in range when the list is
     * non-empty.
     */
    public MediaCollection shuffle(int startIndex) {
        MediaCollection shuffledCollection = new MediaCollection();
        List<Track> remainingTracks = new ArrayList<>(items);

        if (remainingTracks.size() != 0) {
            while (true) {
                shuffledCollection.addItem(remainingTracks.remove(startIndex));

                if (remainingTracks.size() == 0) {
                    break;
                }

                // Each later pick is uniform over the tracks still remaining.
                startIndex = random.nextInt(remainingTracks.size());
            }
        }

        return shuffledCollection;
    }

    public int size() {
        return items.size();
    }
}
