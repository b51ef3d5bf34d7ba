/*
 * Builds a Track from one JSON object through Track.Builder, handing album, artist, source and
 * folder to their own parsers. The album, artist and folder keys may hold one object or an array,
 * and only the first entry is kept; absent keys give placeholder objects. id and uri are required,
 * while the other fields fall back to empty strings or 0.
 */
package vwg.vw.prerelease.app4entry.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.model.media.Folder;
import vwg.vw.prerelease.app4entry.model.media.Source;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class TrackParser extends BaseJsonParser<Track> {

    /**
     * A non-array value is cast to JSONObject, so any other type throws ClassCastException; an
     * empty array leaves the list empty and the method returns null, which then goes to setAlbum.
     */
    private static Album parseAlbum(JSONObject trackJson) throws JSONException {
        List<Album> albums = new ArrayList<>();
        if (trackJson.has("albums")) {
            final AlbumParser albumParser = new AlbumParser();
            Object albumArray = trackJson.get("albums");
            if (albumArray instanceof JSONArray) {
                JSONArray array = (JSONArray) albumArray;
                for (int i = 0; i < array.length(); i++) {
                    Album album = albumParser.parse(array.getJSONObject(i));
                    albums.add(album);
                }
            } else {
                Album album = albumParser.parse((JSONObject) albumArray);
                albums.add(album);
            }
        } else {
            Album album = new Album("", "", "", "");
            albums.add(album);
        }
        // only the first album is used for the track
        if (!albums.isEmpty()) {
            return albums.get(0);
        }
        return null;
    }

    /**
     * Follows the parseAlbum pattern: one artist object or an array, a placeholder with an empty
     * name when absent, and null for an empty array.
     */
    private static Artist parseArtist(JSONObject trackJson) throws JSONException {
        List<Artist> artists = new ArrayList<>();
        if (trackJson.has("artists")) {
            final ArtistParser artistParser = new ArtistParser();
            Object artistArray = trackJson.get("artists");
            if (artistArray instanceof JSONArray) {
                JSONArray array = (JSONArray) artistArray;
                for (int i = 0; i < array.length(); i++) {
                    Artist artist = artistParser.parse(array.getJSONObject(i));
                    artists.add(artist);
                }
            } else {
                Artist artist = artistParser.parse((JSONObject) artistArray);
                artists.add(artist);
            }
        } else {
            Artist artist = new Artist("");
            artists.add(artist);
        }
        // only the first artist is used for the track
        if (!artists.isEmpty()) {
            return artists.get(0);
        }
        return null;
    }

    @Override
    public Track parse(JSONObject jsonObject) throws JSONException {
        String id = jsonObject.getString("id");
        String name = jsonObject.optString("name");
        String uri = jsonObject.getString("uri");
        String image = jsonObject.optString("image");
        long duration = jsonObject.optLong("duration");
        final Album album = parseAlbum(jsonObject);
        final Artist artist = parseArtist(jsonObject);

        final SourceParser sourceParser = new SourceParser();
        // getJSONObject throws JSONException when "source" is present but not an object.
        Source source = jsonObject.has("source") ? sourceParser.parse(jsonObject.getJSONObject("source")) : new Source();

        Folder folder;
        if (jsonObject.has("folders")) {
            Object folderArray = jsonObject.get("folders");
            final FolderParser folderParser = new FolderParser();
            if (folderArray instanceof JSONArray) {
                JSONArray array = (JSONArray) folderArray;
                // Only the first folder is used; an empty array makes getJSONObject(0) throw
                // JSONException.
                folder = folderParser.parse(array.getJSONObject(0));
            } else {
                folder = folderParser.parse(jsonObject.getJSONObject("folders"));
            }
        } else {
            folder = new Folder();
        }

        // The duration is multiplied by 1000, so 215 is stored as 215000, and a missing duration
        // as 0; the single first artist is the only one added.
        return new Track.Builder().setId(id)
                .setName(name)
                .setUri(uri)
                .setImage(image)
                .setAlbum(album)
                .setDuration(duration * 1000)
                .setSource(source)
                .setFolder(folder)
                .addArtist(artist)
                .build();
    }
}
