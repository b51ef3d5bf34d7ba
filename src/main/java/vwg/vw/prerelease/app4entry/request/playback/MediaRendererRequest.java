/*
 * Base for playback requests that each change one setting of the current media renderer. When the
 * action starts, onStart applies the subclass's change to the renderer from RendererController
 * through applyTo, refreshes the renderer and takes its uri as the target. getRequestBody then
 * fills an empty JSON object through the subclass's fillBody and posts it there. A 406 error
 * submits reloads of the media collection and the renderer, and queues a Bookmark.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.ActionHandler;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.popup.Bookmark;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;

public abstract class MediaRendererRequest extends HttpAction {
    /**
     * Null until onStart runs, so getUri depends on onStart having been called first.
     */
    private String url;

    public MediaRendererRequest() {
        super();
    }

    public MediaRendererRequest(ActionHandler handler) {
        super(handler);
    }

    @Override
    protected int defaultMaxAttempts() {
        return 1;
    }

    /**
     * Enqueues a Bookmark only if the TaskQueue holds none, so repeated 406 errors add at most
     * one.
     */
    private void registerMediaModel() {
        TaskQueue queue = ServiceLocator.get(TaskQueue.class);
        if (!queue.contains(Bookmark.class)) {
            queue.enqueue(new Bookmark());
        }
    }

    @Override
    protected String getRequestBody() {
        try {
            JSONObject json = new JSONObject();
            fillBody(json);
            return json.toString();
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR, e);
        }
    }

    @Override
    protected HttpAction.HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected URI getUri() {
        return URI.create(url);
    }


    @Override
    public void onStart() {
        RendererController controller = ServiceLocator.get(RendererController.class);
        MediaRenderer renderer = controller.getRenderer();
        // The local renderer is changed here, before any body is built, and onError does not undo
        // the change if the POST fails.
        applyTo(renderer);
        controller.refreshRenderer();
        url = renderer.getUri();
        String.format("Media renderer action: %s", this);
    }

    /**
     * Subclasses add their fields to the empty object; a JSONException thrown here becomes an
     * AppException in getRequestBody.
     */
    protected abstract void fillBody(JSONObject json) throws JSONException;

    protected abstract void applyTo(MediaRenderer renderer);

    @Override
    public void onError(AppException e) {
        super.onError(e);
        // 406: the renderer state is stale, so reload it
        if (e.getCode() == AppException.ErrorCode.INVALID_HTTP_RESPONSE_STATUS_CODE && this.getStatusCode() == 406) {
            ServiceLocator.get(ActionExecutor.class).submitQueued(MediaCollectionCache.create());
            ServiceLocator.get(ActionExecutor.class).submitNow(MediaRendererCache.create());
            this.registerMediaModel();
        }

    }
}
