/*
 * Stands in as a media source that never plays anything: it reports itself unavailable, exposes
 * one fixed track named AUX, and turns every command into a no-op. Its getters return fixed values
 * rather than state. Callers get PLAY as the playback state, NORMAL as the volume level and zero
 * for position, index and volume change. They get null for the shuffle and repeat modes, the media
 * collection, both artwork requests and the current URI, so code reading these from a media source
 * must cope with null.
 */
package vwg.vw.prerelease.app4entry.image;

import com.squareup.picasso.RequestCreator;

import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class PlaceholderPlayer implements MediaSource {

    /**
     * Built once in the constructor and never reassigned, so getCurrentTrack hands every caller
     * the same track object.
     */
    private Track placeholderTrack;

    public PlaceholderPlayer() {
        placeholderTrack = new Track.Builder().setName("AUX").build();
    }

    @Override
    public boolean isAvailable() {
        // Fixed at false whatever has been called before, because the source never loads a track.
        return false;
    }

    @Override
    public Track getCurrentTrack() {
        return placeholderTrack;
    }

    /**
     * Listeners are neither stored nor notified, so registering one has no effect and no callbacks
     * ever arrive.
     */
    @Override
    public void addListener(MediaSourceListener listener) {

    }

    @Override
    public void removeListener(MediaSourceListener listener) {

    }

    @Override
    public void init() {

    }

    @Override
    public void onActivated() {

    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public void skipToPrevious() {

    }

    @Override
    public void skipToNext() {

    }

    @Override
    public void skipBackward(long position) {

    }

    @Override
    public void setShuffleMode(ShuffleMode shuffleMode) {

    }

    @Override
    public ShuffleMode getShuffleMode() {
        return null;
    }

    @Override
    public void setRepeatMode(RepeatMode repeatMode) {

    }

    @Override
    public RepeatMode getRepeatMode() {
        return null;
    }

    @Override
    public void setPlaybackState(PlaybackState playbackState) {

    }

    @Override
    public PlaybackState getPlaybackState() {
        // Reports PLAY even though nothing plays; setPlaybackState ignores its argument, so this
        // value never changes.
        return PlaybackState.PLAY;
    }

    @Override
    public long getPositionForLevel(VolumeLevel audioLevel, long delay) {
        return 0;
    }

    @Override
    public VolumeLevel getAudioLevel() {
        return VolumeLevel.NORMAL;
    }

    @Override
    public void deactivate() {

    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public void selectTrack(int index) {

    }

    @Override
    public void setMediaCollection(MediaCollection items) {

    }

    @Override
    public MediaCollection getMediaCollection() {
        return null;
    }

    @Override
    public RequestCreator getAlbumContent(Album album) {
        return null;
    }

    @Override
    public RequestCreator getTrackContent(Track track) {
        return null;
    }

    @Override
    public String getCurrentUri() {
        return null;
    }
}
