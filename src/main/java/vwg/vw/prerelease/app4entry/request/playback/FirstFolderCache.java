package vwg.vw.prerelease.app4entry.request.playback;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.FolderParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.model.media.Folder;

/**
 * Once a source has been obtained as part of a {@link SourceCache}, this FirstFolderCache fetches
 * its contained folders. The first one is promoted to the current folder in {@link MediaLibrary}.
 * Used for the "aux" source.
 */
public class FirstFolderCache extends JsonAction<Folder> {

    private FirstFolderCache(String uri, ModelParser<Folder> parser) {
        super(uri, parser);
    }

    public static FirstFolderCache create(String folderUri) {
        return new FirstFolderCache(folderUri, new FolderParser());
    }

    /**
     * Only the first folder becomes current; on a null or empty result the current folder is left
     * unchanged.
     */
    @Override
    public void onAfter() {
        List<Folder> items = getItems();
        if (items != null && !items.isEmpty()) {
            ServiceLocator.get(MediaLibrary.class).setCurrentFolder(items.get(0));
        }
    }
}
