/*
 * Applies media collection updates to the current renderer through RendererController. An empty
 * result publishes MediaCollection.NULL. If the first collection's size equals exactly 100, a
 * MediaCollectionCache request built from the whole list is queued instead of applying it. Any
 * other first collection is set on the renderer, announced, and followed by a queued renderer
 * request.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.MediaCollectionParser;
import vwg.vw.prerelease.app4entry.request.playback.MediaCollectionCache;
import vwg.vw.prerelease.app4entry.request.playback.MediaRendererCache;

public class MediaCollectionHandler extends ListResponseHandler<MediaCollection> {
    public MediaCollectionHandler(MediaCollectionParser parser) {
        super(parser, "/media/collections/", 0, 100);
    }

    /**
     * Queues a MediaRendererCache request through the ActionExecutor. It is called only after a
     * collection has been applied.
     */
    private void requestRefresh() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(MediaRendererCache.create());
    }

    @Override
    public void publishCurrentState() {
    }

    @Override
    public void onEvent(String eventMessage, List<MediaCollection> collections) {
        RendererController rendererController = ServiceLocator.get(RendererController.class);
        // A null list does nothing, while an empty list still publishes MediaCollection.NULL.
        if (collections != null) {
            if (collections.isEmpty()) {
                rendererController.notifyCollection(MediaCollection.NULL);
                return;
            }
            MediaCollection collection = collections.get(0);
            // Only the first collection is checked. Example: a size of 99 or 101 takes the normal
            // path below, and exactly 100 queues the cache request.
            if (collection.size() == 100) {
                ServiceLocator.get(ActionExecutor.class).submitQueued(MediaCollectionCache.createFor(collections));
                return;
            }
            // The collection is set on the renderer, then announced, then a renderer request is
            // queued, in that order.
            rendererController.getRenderer().setMediaCollection(collection);
            rendererController.notifyCollection(collection);
            requestRefresh();
        }
    }
}
