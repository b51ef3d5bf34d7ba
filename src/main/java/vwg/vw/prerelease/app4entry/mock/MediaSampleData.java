/*
 * Builds a fixed in-memory media library and one shared renderer preloaded with it. The static
 * initializer runs on first use of the class and gives the renderer a collection from
 * createMediaCollection, collection index 0 and an IDLE playback state. getRenderer hands out that
 * same instance on every call, while createMediaCollection builds a new, separate collection each
 * time it is called.
 */
package vwg.vw.prerelease.app4entry.mock;

import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class MediaSampleData
{
	/**
	 * A single instance shared by every caller of getRenderer, so changes made through one caller
	 * are seen by all.
	 */
	private static MediaRenderer renderer = new MediaRenderer("mr01", "MediaRenderer", "http://viwi/media/getRenderer");

	static {
		renderer.setMediaCollection(createMediaCollection());
		// Index 0 is the first track added in createMediaCollection.
		renderer.setCollectionIndex(0);
		renderer.setPlaybackState(PlaybackState.IDLE);
	}

	public static MediaCollection createMediaCollection()
	{
		// Tracks keep their insertion order, so the nine calls below occupy positions 0 to 8.
		MediaCollection list = new MediaCollection();

		// The album and artist variables are reassigned per album, so each Album and Artist object
		// is shared by all tracks built between reassignments.
		Album album = new Album("album01", "All That You Can't Leave Behind", "mock/medialibrary/albums/album01", "foo/bar");
		Artist artist = new Artist("U2");
		list.addItem(new Track.Builder().setId("Album01_track01").setName("Beautiful Day").setAlbum(new Album(null, null, null, null)).addArtist(artist).setDuration(11000).build());
		list.addItem(new Track.Builder().setId("Album01_track02").setName("Walk On").setAlbum(album).addArtist(artist).setDuration(6000).build());
		list.addItem(new Track.Builder().setId("Album01_track03").setName("Elevation").setAlbum(album).addArtist(artist).setDuration(12000).build());

		album = new Album("album02", "Brand New Day", "mock/medialibrary/albums/album02", "foo/bar");
		artist = new Artist("Sting");
		list.addItem(new Track.Builder().setId("Album02_track01").setName("Desert Rose").setAlbum(album).addArtist(artist).setDuration(21000).build());
		list.addItem(new Track.Builder().setId("Album02_track02").setName("Brand New Day").setAlbum(album).addArtist(artist).setDuration(18000).build());

		album = new Album("album03", "Interstellar Official Motion Picture Soundtrack", "mock/medialibrary/albums/album03", "foo/bar");
		artist = new Artist("Hans Zimmer");
		// The second track of this album is credited to this separate artist, so its two tracks
		// list different artists.
		Artist interstellarArtist2 = new Artist("Thomas Bergersen");
		list.addItem(new Track.Builder().setId("Album03_track01").setName("Come on Tars").setAlbum(album).addArtist(artist).setDuration(15000).build());
		list.addItem(new Track.Builder().setId("Album03_track02").setName("Final Frontier (Interstellar Trailer #3 Music)").setAlbum(album).addArtist(interstellarArtist2).setDuration(14000).build());

		album = new Album("album04", "The Best of Me", "mock/medialibrary/albums/album04", "foo/bar");
		artist = new Artist("Bryan Adams");
		list.addItem(new Track.Builder().setId("Album04_track01").setName("Back to You").setAlbum(album).addArtist(artist).setDuration(8000).build());

		album = new Album("album05", "Dire Straits", "mock/medialibrary/albums/album05", "foo/bar");
		artist = new Artist("Dire Straits");
		list.addItem(new Track.Builder().setId("Album04_track02").setName("Sultans of Swing").setAlbum(album).addArtist(artist).setDuration(15000).build());

		return list;
	}

	public static MediaRenderer getRenderer()
	{
		return MediaSampleData.renderer;
	}
}
