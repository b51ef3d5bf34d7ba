package vwg.vw.prerelease.app4entry.request.playback;

import java.util.List;

import vwg.vw.prerelease.app4entry.mock.MediaSampleData;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.MediaRendererParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;

/**
 * Requests the current media renderer data from VIWI. As part of the request, some knowledge is
 * introduced about player state: The controller actually needs to know the current media collection
 * in order to know what the currently playing item is (VIWI only knows about the item index which
 * reference an item in the last selected collection).
 */
public class MediaRendererCache extends JsonAction<MediaRenderer> {

    private MediaRendererCache(String uri, ModelParser<MediaRenderer> parser) {
        super(uri, parser);
    }

    public static MediaRendererCache create() {
        return new MediaRendererCache("/media/renderers/", new MediaRendererParser());
    }

    /**
     * In mock mode, the renderer from MediaSampleData is installed in place of a server result.
     */
    @Override
    public void onPostExecute() {
        MediaRenderer mediaRenderer = MediaSampleData.getRenderer();
        ServiceLocator.get(RendererController.class).setRenderer(mediaRenderer);
    }

    @Override
    public void onAfter() {
        // Only the first renderer is used. It inherits the controller's current media collection,
        // because the server reports only an item index into that collection.
        List<MediaRenderer> items = getItems();
        if (items != null && !items.isEmpty()) {
            // FIXME: We assume there's always one renderer:
            MediaRenderer currentRenderer = ServiceLocator.get(RendererController.class).getRenderer();

            // in case I've expanded the current renderer:
            items.get(0).setMediaCollection(currentRenderer.getMediaCollection(), false);

            // update controller with new renderer (to set current track etc):
            ServiceLocator.get(RendererController.class).setRenderer(items.get(0));
        }
    }
}
