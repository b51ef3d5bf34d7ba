/*
 * Passes each parsed list from the media library sources resource to MediaLibrary.setSources,
 * polling at interval 100. publishCurrentState queues a SourceCache request.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.media.Source;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.SourceParser;
import vwg.vw.prerelease.app4entry.request.playback.SourceCache;

public class SourceHandler extends ListResponseHandler<Source> {
    public SourceHandler() {
        super(new SourceParser(), "/medialibrary/sources/", 0, 100);
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(SourceCache.create());
    }

    @Override
    public void onEvent(String eventMessage, List<Source> sources) {
        // Only null is skipped, and an empty list is passed on unchanged.
        if (sources != null) {
            ServiceLocator.get(MediaLibrary.class).setSources(sources);
        }
    }
}
