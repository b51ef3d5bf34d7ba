/*
 * Renderer request that sends a collection ID as the "media" field and leaves the local renderer
 * model as it is. CreateMediaCollectionRequest submits it after creating a collection.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;

/**
 * Selects a media collection on the renderer, keyed by its ID.
 */
public class MediaRequest extends MediaRendererRequest {
    private String mediaId;

    public MediaRequest(final String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    protected void fillBody(final JSONObject body) throws JSONException {
        body.put("media", mediaId);
    }

    @Override
    protected void applyTo(final MediaRenderer renderer) {
        // nothing to do
    }

    @Override
    public String toString() {
        // For example "MediaRequest[media:abc]".
        return String.format("%s[media:%s]", MediaRequest.class.getSimpleName(), mediaId);
    }
}
