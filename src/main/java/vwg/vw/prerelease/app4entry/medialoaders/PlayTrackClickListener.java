/*
 * Click handler that starts playback of the item set through setItem, then reports completion to
 * the caller's callback.
 */
package vwg.vw.prerelease.app4entry.medialoaders;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.request.playback.CreateMediaCollectionRequest;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class PlayTrackClickListener extends MediaItemClickListener {

    /**
     * Called at the end of every click, after the renderer has its new collection.
     */
    public interface PlayTrackCallback {
        void onFinished();
    }

    private final PlayTrackCallback callback;

    public PlayTrackClickListener(PlayTrackCallback callback) {
        this.callback = callback;
    }

    /**
     * Marks the VIWI source active, submits a one-track collection request built from the item's
     * id and uri, and then gives the renderer a collection holding that track.
     */
    @Override
    public void onClick(View view) {
        MediaCollection collection = new MediaCollection();
        ServiceLocator.get(SourceManager.class).setActiveSource(SourceManager.SourceType.VIWI);
        MediaRenderer renderer = ServiceLocator.get(RendererController.class).getRenderer();
        List<Track> tracks = new ArrayList<>();
        // Only the id and uri are copied; item must be set before the click, or this dereference
        // fails.
        tracks.add(new Track.Builder()
                .setId(item.getId())
                .setUri(item.getUri())
                .build());
        CreateMediaCollectionRequest request = new CreateMediaCollectionRequest(tracks);
        ServiceLocator.get(ActionExecutor.class).submitNow(request);
        // The same one-element list feeds both the submitted request and the renderer's
        // collection.
        collection.addAllItems(tracks);
        renderer.setMediaCollection(collection);
        // callback is dereferenced without a check, so the constructor must receive a non-null
        // one.
        callback.onFinished();
    }
}
