/*
 * Fetches the source list, stores it in MediaLibrary, then passes it to two handlers. For every
 * source named "aux" a FirstFolderCache is queued on its root folder URI, and for every source
 * named "ipod" a FolderPlaybackCache is queued the same way. Those follow-up actions set
 * MediaLibrary's current folder and root folder respectively. The mock-mode hook installs two stub
 * sources instead and runs neither handler.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.json.SourceParser;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.model.media.Folder;
import vwg.vw.prerelease.app4entry.model.media.Source;

/**
 * Requests the list of sources.
 */
public class SourceCache extends JsonAction<Source> {
    /**
     * Static and stateless, so one instance serves every SourceCache.
     */
    private static final NamedSourceHandler auxSourceHandler = new NamedSourceHandler("aux") {
        @Override
        protected void handleSource(final Source theSource) {
            // Reads theSource.rootFolder.uri directly, so a matching source needs a root folder.
            FirstFolderCache folderCache = FirstFolderCache.create(theSource.rootFolder.uri);
            ServiceLocator.get(ActionExecutor.class).submitQueued(folderCache);
        }
    };

    private static final NamedSourceHandler ipodSourceHandler = new NamedSourceHandler("ipod") {
        @Override
        protected void handleSource(final Source theSource) {
            // The ipod root folder request is queued on the same executor as the aux one.
            FolderPlaybackCache playbackCache = FolderPlaybackCache.create(theSource.rootFolder.uri);
            ServiceLocator.get(ActionExecutor.class).submitQueued(playbackCache);
        }
    };

    private SourceCache(final String uri, final ModelParser<Source> parser) {
        super(uri, parser);
    }

    public static SourceCache create() {
        return new SourceCache("/medialibrary/sources/", new SourceParser());
    }

    /**
     * Passes all parsed items to the handler, which filters them by name.
     */
    private void dispatchSources(final NamedSourceHandler handler) {
        handler.handleSources(getItems());
    }

    /**
     * In mock mode, stub sources "sd" and "aux" with empty root folders are installed; neither
     * handler is run here.
     */
    @Override
    public void onPostExecute() {
        // stubbed sources:
        List<Source> sources = new ArrayList<>();

        Source sd = new Source();
        sd.rootFolder = new Folder();
        sd.name = "sd";
        sources.add(sd);

        Source aux = new Source();
        aux.rootFolder = new Folder();
        aux.name = "aux";
        sources.add(aux);

        ServiceLocator.get(MediaLibrary.class).setSources(sources);
    }

    @Override
    public void onAfter() {
        // Sources are stored before dispatch, so the library already holds them when the queued
        // folder actions run.
        ServiceLocator.get(MediaLibrary.class).setSources(getItems());

        // The aux handler runs before the ipod handler; both only queue actions.
        dispatchSources(auxSourceHandler);
        dispatchSources(ipodSourceHandler);
    }
}
