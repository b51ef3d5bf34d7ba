/*
 * Sets the renderer's shuffle mode. applyTo changes the local MediaRenderer, and fillBody sends
 * the same mode as the "shuffle" field, using the mode's toString.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;

public class ShuffleModeRequest extends MediaRendererRequest {

    /**
     * Must be non-null, because fillBody calls toString on it.
     */
    private ShuffleMode mode;

    public ShuffleModeRequest(ShuffleMode mode) {
        super();
        this.mode = mode;

    }

    @Override
    protected void fillBody(JSONObject json) throws JSONException {
        json.put("shuffle", mode.toString());
    }

    @Override
    protected void applyTo(MediaRenderer renderer) {
        renderer.setShuffleMode(mode);

    }

    @Override
    public String toString() {
        // Yields "ShuffleModeRequest[shuffleMode:<mode>]"; MediaRendererRequest.onStart formats
        // this text.
        return String.format("%s[shuffleMode:%s]", ShuffleModeRequest.class.getSimpleName(), mode);

    }

}
