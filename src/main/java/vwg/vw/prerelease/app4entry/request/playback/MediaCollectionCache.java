/*
 * Fetches the current media collection page by page. The first page's collections are stored, and
 * each later page only appends its items to the first cached collection. Paging counts are
 * measured in items of that collection, not in collection objects. When paging completes, the
 * collection goes to the renderer controller and a MediaRendererCache is queued so renderer state
 * is reloaded against it. With no collection, the controller is notified of MediaCollection.NULL.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.MediaCollectionParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.core.action.PagedCache;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;

/**
 * Requests a {@link MediaCollection}, the current media collection being played. Media
 * collections which stem from several paged requests are merged directly into the cached items
 * (see {@link #mergeItems(List)}).
 */
public class MediaCollectionCache extends PagedCache<MediaCollection> {
    private MediaCollectionCache(final String uri, final ModelParser<MediaCollection> parser) {
        super(uri, parser);
        setKeepAlive(true);
    }

    public MediaCollectionCache(final String uri, final ModelParser<MediaCollection> parser,
                                final List<MediaCollection> cached) {
        super(uri, parser, cached);
        setKeepAlive(true);
    }

    /**
     * First request starts at item offset 0.
     */
    public static MediaCollectionCache create() {
        return new MediaCollectionCache("/media/collections" + 
                                        pagingQuery("items", 0),
                                        new MediaCollectionParser());
    }

    /**
     * Continues after the items already held, so a cached collection of 50 items gives offset 50.
     * The list must be non-empty, since get(0) is read.
     */
    public static MediaCollectionCache createFor(final List<MediaCollection> cached) {
        final MediaCollection coll = cached.get(0);

        final int offset = coll.size();
        return new MediaCollectionCache("/media/collections" +
                                        pagingQuery("items", offset),
                                        new MediaCollectionParser(),
                                        cached);
    }

    /**
     * Reloads renderer data once the collection is known, so the renderer's item index can be
     * matched to this collection.
     */
    private void registerRendererCache() {
        // refresh renderer:
        MediaRendererCache rendererCache = MediaRendererCache.create();
        ServiceLocator.get(ActionExecutor.class).submitQueued(rendererCache);
    }

    /**
     * An empty page changes nothing. The first non-empty page is stored as it is. For later pages,
     * only the items of the page's first collection are appended to the first cached collection.
     */
    @Override
    protected void mergeItems(final List<MediaCollection> ofPage) {
        if (ofPage.isEmpty()) {
            return;
        }

        List<MediaCollection> cachedColl = getCachedItems();
        if (cachedColl.isEmpty()) {
            cachedColl.addAll(ofPage);
        } else {
            getCachedItems().get(0).addAllItems(ofPage.get(0).getItems());
        }
    }

    /**
     * Item count of the first cached collection, so paging advances by items; 0 when nothing is
     * cached.
     */
    @Override
    protected int getCachedCount() {
        if (!(getCachedItems().isEmpty())) {
            return getCachedItems().get(0).size();
        }
        return 0;
    }

    /**
     * Same measure for the latest response: the item count of its first collection, or 0 for a
     * null or empty result.
     */
    @Override
    protected int getResponseCount() {
        if (getItems() == null || getItems().isEmpty()) {
            return 0;
        }
        return getItems().get(0).size();
    }

    /**
     * Goes through createFor, so the copy's URL starts at the current cached size.
     */
    @Override
    public PagedCache<MediaCollection> copy() {
        return createFor(getCachedItems());
    }

    @Override
    public void onPagingComplete() {
        List<MediaCollection> collections = getCachedItems();

        // notify controller of the first collection, or of the empty one:
        RendererController renderer = ServiceLocator.get(RendererController.class);
        if (!collections.isEmpty()) {
            MediaCollection collection = collections.get(0);
            // The renderer model receives the collection before the controller notifies about it.
            renderer.getRenderer().setMediaCollection(collection);
            renderer.notifyCollection(collection);
            registerRendererCache();
        } else {
            renderer.notifyCollection(MediaCollection.NULL);
        }
    }
}
