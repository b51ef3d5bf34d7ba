package vwg.vw.prerelease.app4entry.request.playback;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.FolderParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.model.media.Folder;

/**
 * Requests a folder. Only the first folder is used; it becomes the root folder of the
 * {@link MediaLibrary}. Used by {@link SourceCache} for the "ipod" source.
 */
public class FolderPlaybackCache extends JsonAction<Folder> {

    private FolderPlaybackCache(final String uri, final ModelParser<Folder> parser) {
        super(uri, parser);
    }

    public static FolderPlaybackCache create(String folderUri) {
        return new FolderPlaybackCache(folderUri, new FolderParser());
    }

    /**
     * Only the first folder becomes the library root; a null or empty result leaves the root
     * unchanged.
     */
    @Override
    public void onAfter() {
        List<Folder> items = getItems();
        if (items != null && !items.isEmpty()) {
            ServiceLocator.get(MediaLibrary.class).setRootFolder(items.get(0));
        }
    }
}
