/*
 * Sends a playback state to the renderer as the "state" field, using the state's toString text,
 * and writes the same state into the local renderer model. isUnique returns false, unlike the
 * default for HttpAction.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;

/**
 * Sets the playback state of the media renderer.
 */
public class PlaybackStateRequest extends MediaRendererRequest {
    private PlaybackState playbackState;

    public PlaybackStateRequest(final PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    @Override
    protected void fillBody(final JSONObject body) throws JSONException {
        // The enum or object text is sent as is, so the body depends on PlaybackState.toString.
        body.put("state", playbackState.toString());
    }

    @Override
    protected void applyTo(MediaRenderer renderer) {
        // Local model is updated with the state that was sent.
        renderer.setPlaybackState(playbackState);
    }

    @Override
    public boolean isUnique() {
        return false;
    }

    @Override
    public String toString() {
        // Shows the request type and state, for example "PlaybackStateRequest[playbackState:...]".
        return String.format("%s[playbackState:%s]", PlaybackStateRequest.class.getSimpleName(), playbackState);
    }
}
