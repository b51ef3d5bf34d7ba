/*
 * Playback state for one media output: the current collection and position in it, the offset
 * within the current track, the repeat and shuffle modes and the play state. The setters cascade:
 * a new collection resets the index to INDEX_NONE and the offset to 0, a new index resets the
 * offset, STOP resets the offset, and each offset is clamped to the current track's duration. The
 * persist=false overloads skip those resets. Identity rests only on id, name and uri.
 */
package vwg.vw.prerelease.app4entry.model.media;

import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.DefaultValues;

public class MediaRenderer {
    public static final MediaRenderer NULL = new MediaRenderer(
            DefaultValues.UNKNOWN_ID,
            DefaultValues.UNKNOWN_NAME,
            DefaultValues.UNKNOWN_URI);

    private static final String TAG = MediaRenderer.class.getSimpleName();
    /**
     * Starts at 0 by field default, not INDEX_NONE; until a collection is set, index 0 points into
     * the empty MediaCollection.NULL, so getCurrentTrack returns null.
     */
    private int collectionIndex;
    private final String id;
    private final String name;
    private final String uri;
    /**
     * Never null, because both collection setters replace null with MediaCollection.NULL.
     */
    private MediaCollection mediaCollection = MediaCollection.NULL;
    private RepeatMode repeatMode;
    private ShuffleMode shuffleMode;
    private long playbackOffset;
    private PlaybackState playbackState;

    public MediaRenderer(String id, String name, String uri) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        repeatMode = RepeatMode.OFF;
        shuffleMode = ShuffleMode.OFF;
        setPlaybackState(PlaybackState.IDLE);
    }

    /**
     * Caps the offset at the current track's duration when that duration is positive; for example,
     * offset 250000 with duration 200000 becomes 200000. With no current track, or a duration of
     * 0, the offset is left unchanged.
     */
    private void clampPlaybackOffset() {
        Track track = getCurrentTrack();
        if (track != null) {
            if (track.getDuration() > 0 && playbackOffset > track.getDuration()) {
                playbackOffset = track.getDuration();
            }
        }
    }

    public int getCollectionIndex() {
        return collectionIndex;
    }

    public Track getCurrentTrack() {
        // INDEX_NONE and other negative indexes give null, and indexes past the end also give null
        // through MediaCollection.getTrack.
        if (collectionIndex >= 0) {
            return mediaCollection.getTrack(collectionIndex);
        }
        return null;
    }

    public MediaCollection getMediaCollection() {
        return mediaCollection;
    }

    public long getPlaybackOffset() {
        return this.playbackOffset;
    }

    public PlaybackState getPlaybackState() {
        return this.playbackState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        MediaRenderer mediaRenderer = (MediaRenderer) o;

        // equals and hashCode expect id, name and uri to be non-null.
        if (!id.equals(mediaRenderer.id))
            return false;

        if (!name.equals(mediaRenderer.name))
            return false;

        if (!uri.equals(mediaRenderer.uri))
            return false;

        return true;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public ShuffleMode getShuffleMode() {
        return shuffleMode;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();

        result = 31 * result + name.hashCode();
        result = 31 * result + uri.hashCode();
        return result;
    }

    /**
     * Any index change restarts the track from offset 0.
     */
    public void setCollectionIndex(int collectionIndex) {
        this.collectionIndex = collectionIndex;
        setPlaybackOffset(0);
    }

    /**
     * With persist false only the index changes and the current playback offset is kept.
     */
    public void setCollectionIndex(int collectionIndex, boolean persist) {
        if (persist) {
            setCollectionIndex(collectionIndex);
        } else {
            this.collectionIndex = collectionIndex;
        }
    }

    public void setMediaCollection(MediaCollection mediaCollection) {
        if (mediaCollection == null)
            mediaCollection = MediaCollection.NULL;
        this.mediaCollection = mediaCollection;
        // After this no track is current until a caller picks an index.
        setCollectionIndex(MediaCollection.INDEX_NONE);
        setPlaybackOffset(0);
        // Registers the new tracks with the MediaLibrary obtained from ServiceLocator; this also
        // runs for the NULL placeholder, passing its empty list.
        ServiceLocator.get(MediaLibrary.class).addTracks(mediaCollection.getItems());
    }

    /**
     * With persist false the collection is swapped while the index and offset stay, and
     * MediaLibrary is not told about the tracks. An old index may then point past the new list,
     * giving a null current track.
     */
    public void setMediaCollection(MediaCollection mediaCollection, boolean persist) {
        if (persist) {
            setMediaCollection(mediaCollection);
        } else {
            if (mediaCollection == null) {
                mediaCollection = MediaCollection.NULL;
            }

            this.mediaCollection = mediaCollection;
        }
    }

    public void setPlaybackOffset(long playbackOffset) {
        this.playbackOffset = playbackOffset;
        clampPlaybackOffset();
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
        // Stopping rewinds to the start; pausing and the other states keep the offset.
        if (playbackState == PlaybackState.STOP) {
            setPlaybackOffset(0);
        }
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setShuffleMode(ShuffleMode shuffleMode) {
        this.shuffleMode = shuffleMode;
    }

    @Override
    public String toString() {
        return String.format(
                "MediaRenderer[playbackState:%s offset:%d repeatMode:%s shuffleMode:%s mediaIndex:%d track:%s]",
                playbackState,
                playbackOffset,
                repeatMode,
                shuffleMode,
                collectionIndex,
                getCurrentTrack());
    }
}
