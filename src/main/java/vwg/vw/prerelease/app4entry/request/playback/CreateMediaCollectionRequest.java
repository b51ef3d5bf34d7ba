/*
 * Posts the IDs of the given tracks as a JSON "items" array to the collections endpoint and sends
 * it only once, with no retries. A 201 reply's Location header yields the new collection's ID,
 * taken as the last path segment. Any other status raises an AppException. When the action ends,
 * onAfter submits a MediaRequest for that ID so the renderer selects the new collection. It also
 * selects a track on the active source when a play index is set.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import java.net.URI;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.media.Track;

/**
 * Creates a media collection from a list of tracks and then selects it on the renderer.
 */
public class CreateMediaCollectionRequest extends HttpAction {
    /**
     * Tracks whose IDs form the request body, in list order.
     */
    private List<Track> tracks;

    /**
     * Set only when the reply is 201, otherwise null, and onAfter then skips selecting the
     * collection.
     */
    private String collectionId;

    /**
     * Integer.MIN_VALUE means no track is to be selected in onAfter.
     */
    private int playIndex = Integer.MIN_VALUE;

    public CreateMediaCollectionRequest(final List<Track> tracks) {this.tracks = tracks;}

    /**
     * Splits the whole URI text on "/" and keeps the last piece, so ".../media/collections/abc"
     * gives "abc". String.split drops trailing empty strings, so a trailing slash still yields the
     * last real segment.
     */
    private String lastPathSegment(final URI uri) {
        String[] segments = uri.toString().split("/");
        return segments[segments.length - 1];
    }

    /**
     * Builds {"items":[{"id":...},...]}, and an empty track list gives an empty array. A
     * JSONException is wrapped in an AppException with the request-create error code.
     */
    private JSONObject buildRequestBody() {
        JSONObject items = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (final Track track : tracks) {
                JSONObject trackJson = new JSONObject();
                trackJson.put("id", track.getId());
                array.put(trackJson);
            }
            items.put("items", array);
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR, e);
        }
        return items;
    }

    @Override
    protected String getRequestBody() {
        return buildRequestBody().toString();
    }

    @Override
    protected void onResponse(final HttpResponse response, final String text) {
        super.onResponse(response, text);

        int code = response.getStatusLine().getStatusCode();
        // Only 201 Created counts as success, so other 2xx codes also throw.
        if (code == 201) {
            Header header = response.getFirstHeader("Location");
            URI location = URI.create(header.getValue());
            collectionId = lastPathSegment(location);
            String message = "Created media collection:" + location;
        } else {
            throw new AppException(AppException.ErrorCode.VIWI_RESPONSE_STATUS_NOT_OK);
        }
    }

    @Override
    protected int defaultMaxAttempts() {
        return 1;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected URI getUri() {
        return URI.create("/media/collections/");
    }

    @Override
    public boolean isUnique() {
        return false;
    }

    @Override
    public void onAfter() {
        super.onAfter();

        final String id = collectionId;
        if (id != null) {
            // The selection is submitted through submitNow with the ID taken from the Location
            // header.
            MediaRequest mediaReq = new MediaRequest(id);
            ServiceLocator.get(ActionExecutor.class).submitNow(mediaReq);
        }

        if (playIndex != Integer.MIN_VALUE) {
            ServiceLocator.get(SourceManager.class).getActiveSource().selectTrack(playIndex);
        }
    }

}
