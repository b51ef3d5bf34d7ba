/*
 * Tracks one media renderer at the uri given to the constructor, parsed with MediaRendererParser
 * at interval 1000. Each new renderer replaces the one held by RendererController, and
 * publishCurrentState queues a MediaRendererCache request.
 */
package vwg.vw.prerelease.app4entry.subscription;

import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.MediaRendererParser;
import vwg.vw.prerelease.app4entry.request.playback.MediaRendererCache;

public class MediaRendererHandler extends JsonParsingRequest<MediaRenderer> {
    public MediaRendererHandler(String uri) {
        super(new MediaRendererParser(), uri, 0, 1000);
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(MediaRendererCache.create());
    }

    @Override
    public void onEvent(String eventMessage, MediaRenderer event) {
        if (event != null) {
            // The media collection is copied from the renderer being replaced before setRenderer
            // swaps in the new one. This way a renderer update keeps the collection that
            // MediaCollectionHandler set.
            event.setMediaCollection(ServiceLocator.get(RendererController.class).getRenderer().getMediaCollection(), false);
            ServiceLocator.get(RendererController.class).setRenderer(event);
        }
    }
}
