/*
 * Fetches one track and uses the string given to create as the request URI unchanged. After the
 * action, the first parsed track is added to MediaLibrary. It then replaces the entry with the
 * same ID in the renderer's current collection, triggers a renderer refresh and becomes the
 * current track.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.json.TrackParser;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.model.media.Track;

/**
 * Requests a {@link Track} singleton.
 */
public class TrackCache extends JsonAction<Track> {

    private TrackCache(final String uri, final ModelParser<Track> parser) {
        super(uri, parser);
    }

    /**
     * The argument is the full request path, not a bare ID appended to a base path.
     */
    public static TrackCache create(String trackId) {
        final String trackUri = trackId;
        return new TrackCache(trackUri, new TrackParser());
    }

    @Override
    public void onAfter() {
        List<Track> items = getItems();
        // A null or empty result leaves the library and the renderer untouched.
        if (items != null && !items.isEmpty()) {
            Track newTrackData = items.get(0);
            // add to media library, for use in play & queue lists
            ServiceLocator.get(MediaLibrary.class).addTrack(newTrackData);

            // add to playlist:
            ServiceLocator.get(RendererController.class).getRenderer().getMediaCollection()
                    .replaceTrackById(newTrackData, newTrackData.getId());
            // The refresh follows the replacement, so the renderer works with the new track data.
            ServiceLocator.get(RendererController.class).refreshRenderer();

            // set as current track:
            ServiceLocator.get(MediaLibrary.class).setCurrentTrack(newTrackData);
        }
    }
}
