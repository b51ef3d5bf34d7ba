/*
 * Fetches a folder list from the given URI and, after the action, stores the parsed list in
 * MediaLibrary as its playlists.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.FolderParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.model.media.Folder;

/**
 * Requests a folder list (playlists).
 */
public class FolderListCache extends JsonAction<Folder> {

    private FolderListCache(String uri, ModelParser<Folder> parser) {
        super(uri, parser);
    }

    public static FolderListCache create(String folderUri) {
        return new FolderListCache(folderUri, new FolderParser());
    }

    /**
     * Returns the first parsed folder and needs a non-empty result, since get(0) on an empty list
     * throws IndexOutOfBoundsException.
     */
    public Folder getFolder() {
        return getItems().get(0);
    }

    @Override
    public void onAfter() {
        List<Folder> items = getItems();
        // A null list leaves the stored playlists as they are, while an empty list still replaces
        // them.
        if (items != null) {
            ServiceLocator.get(MediaLibrary.class).setPlaylists(items);
        }
    }
}
