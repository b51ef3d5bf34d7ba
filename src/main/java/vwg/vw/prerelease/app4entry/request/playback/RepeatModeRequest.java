/*
 * Sets the renderer's repeat mode. applyTo changes the local MediaRenderer, and fillBody sends the
 * same mode as the "repeat" field, using the mode's toString.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;

public class RepeatModeRequest extends MediaRendererRequest {

    /**
     * Must be non-null, because fillBody calls toString on it.
     */
    private RepeatMode mode;

    public RepeatModeRequest(RepeatMode mode) {
        super();
        this.mode = mode;

    }

    @Override
    protected void fillBody(JSONObject json) throws JSONException {
        json.put("repeat", mode.toString());
    }

    @Override
    protected void applyTo(MediaRenderer renderer) {
        renderer.setRepeatMode(mode);

    }

    @Override
    public String toString() {
        // Yields "RepeatModeRequest[repeatMode:<mode>]"; MediaRendererRequest.onStart formats this
        // text.
        return String.format("%s[repeatMode:%s]", RepeatModeRequest.class.getSimpleName(), mode);

    }

}
