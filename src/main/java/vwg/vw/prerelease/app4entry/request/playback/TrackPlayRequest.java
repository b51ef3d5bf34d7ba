/*
 * Asks the renderer to play the item at an index of its current collection, sent as "mediaindex".
 * A 500 reply whose body contains "unplayable file" is final: the error handler skips its
 * server-error path, and needsRetry returns false. After execution the renderer's playback offset
 * is reset to 0. The local model gets the index only in mock mode.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.ActionErrorHandler;
import vwg.vw.prerelease.app4entry.core.action.ActionHandler;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;

/**
 * Plays a specific index of the media collection.
 */
public class TrackPlayRequest extends MediaRendererRequest {
    private static final String tag = "k";

    /**
     * Index into the renderer's current collection; not range-checked here.
     */
    private int mediaIndex;

    /**
     * Private to this class and passed only by its constructor, so the cast to TrackPlayRequest
     * holds.
     */
    private static final ActionHandler unplayableRetryCache = new ActionErrorHandler() {
        @Override
        protected void onServerError(final HttpAction action) {
            TrackPlayRequest act = (TrackPlayRequest) action;
            // A 500 with "unplayable file" in the body skips super.onServerError; a 500 with any
            // other body takes the default server-error handling.
            if (act.isUnplayableFile()) {
                // unplayable files are not retried
            } else {
                super.onServerError(act);
            }
        }
    };

    public TrackPlayRequest(final int mediaIndex) {
        super(unplayableRetryCache);

        this.mediaIndex = mediaIndex;
    }

    @Override
    protected void fillBody(final JSONObject body) throws JSONException {
        body.put("mediaindex", mediaIndex + 0);
    }

    @Override
    protected void applyTo(final MediaRenderer renderer) {
        // Outside mock mode the local model's index is not changed here.
        if (ServiceLocator.get(AppSettings.class).isMockMode()) {
            renderer.setCollectionIndex(mediaIndex, false);
        }
    }

    /**
     * Needs status exactly 500 and a body containing the text; a null body gives false.
     */
    public boolean isUnplayableFile() {
        if (getStatusCode() != 500) {
            return false;
        }

        String bodyText = getResponseBody();
        if (bodyText == null) {
            return false;
        } else {
            return bodyText.contains("unplayable file");
        }
    }

    @Override
    public boolean isUnique() {
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s[index:%d]", TrackPlayRequest.class.getSimpleName(), mediaIndex);
    }

    @Override
    public boolean needsRetry() {
        // Retries only when the base class asks for one and the failure is not an unplayable file.
        return super.needsRetry() && !isUnplayableFile();
    }
    
    @Override
    public void onPostExecute() {
        super.onPostExecute();

        // Resets the local offset to 0 so the newly chosen item starts from its beginning.
        ServiceLocator.get(RendererController.class).getRenderer().setPlaybackOffset(0L);
    }
}
