/*
 * Builds a Track from a MediaItem by copying its id, name, duration and URI, adding one artist,
 * and attaching an album whose art comes from the supplied map, looked up by album id.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import java.util.HashMap;

import vwg.vw.prerelease.app4entry.data.MediaItem;
import vwg.vw.prerelease.app4entry.timer.viewmodel.LibraryViewModel;
import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class MediaTrackFactory implements LibraryViewModel.TrackFactory
{
    @Override
    public Track createTrack(MediaItem item, HashMap<String, String> mArtMap)
    {
        // If the map holds no entry for the album id, the album art is null. The third album
        // argument is always null, and the track is set to use its embedded picture.
        return new Track.Builder()
                .setId(item.getId())
                .setName(item.getName())
                .setDuration(item.getDuration())
                .addArtist(new Artist(item.getArtistName()))
                .setAlbum(new Album(item.getAlbumId(), item.getAlbumName(), null, mArtMap.get(item.getAlbumId()) ))
                .setUri(item.getUri())
                .setUseEmbeddedPicture(true)
                .build();
    }
}
