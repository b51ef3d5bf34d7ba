/*
 * Pages through the child folders of one parent folder. Once every page is in, it stores the whole
 * accumulated list in MediaLibrary under that parent's ID and tells any page listener. copy()
 * carries over the URL, the parser and the items already cached, so a follow-up request can
 * continue the same listing.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.FolderParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.core.action.PagedCache;
import vwg.vw.prerelease.app4entry.model.media.Folder;

/**
 * Requests the child folders of a parent folder, page by page.
 */
public class FolderCache extends PagedCache<Folder> {
    /**
     * Key under which the finished list is stored; it plays no part in paging itself.
     */
    private String parentId;

    private FolderCache(final String parentId, final String uri, final ModelParser<Folder> parser) {
        super(uri, parser);
        this.parentId = parentId;
    }

    public FolderCache(final String parentId, final String uri, final ModelParser<Folder> parser,
                       final List<Folder> cached) {
        super(uri, parser, cached);
        this.parentId = parentId;
    }

    /**
     * With parentId "42" the URL is "/medialibrary/folders?parent=42&" followed by the page query
     * from pageQuery(pageSize).
     */
    public static FolderCache createForParent(final String parentId, final int pageSize) {
        return new FolderCache(parentId, "/medialibrary/folders?parent=" + parentId + "&" + pageQuery(pageSize),
                                   new FolderParser());
    }

    @Override
    public void onPagingComplete() {
        // Hands over every cached page, not only the last one.
        ServiceLocator.get(MediaLibrary.class).setFolders(parentId, getCachedItems());

        if (listener != null) {
            listener.onPageChanged();
        }
    }

    @Override
    public FolderCache copy() {
        return new FolderCache(parentId, getUrl(), converter, getCachedItems());
    }
}
