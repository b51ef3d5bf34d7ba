/*
 * Caches the media sources, folders, tracks and current source type supplied from outside, and
 * fans changes out to separate listener sets. Setters store the given value and then notify the
 * matching listeners; setSources also rebuilds the list of available source types. The
 * SourceHandler subscription follows the source-type-list listeners: adding the first one requests
 * it, removing the last one releases it, and resetState releases it while clearing the cached
 * data. The listener sets are plain HashSets, so a set must not be changed from inside its own
 * callback while it is being iterated.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import vwg.vw.prerelease.app4entry.subscription.SourceHandler;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.media.Folder;
import vwg.vw.prerelease.app4entry.model.media.MediaSourceType;
import vwg.vw.prerelease.app4entry.model.media.Playlist;
import vwg.vw.prerelease.app4entry.model.media.Source;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class MediaLibrary extends BasePresenter {

	// <editor-fold defaultstate="collapsed" desc="inner interfaces">
	public interface SourceTypeListener {

		void onSourceTypeChanged(MediaSourceType type);

	}

	public interface SourceChangeListener {

		void onSourceChanged();
	}

	public interface FolderListener {

		void onFolderChanged(Folder folder);

		void onFoldersChanged(String path, List<Folder> folders);
	}

	public interface TrackListener {

		void onTrackChanged(Track track);
	}

	public interface SourceTypeListListener {

		void onSourceTypesChanged(List<MediaSourceType> types);
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="field">
	private SourceHandler registryItem;
	/**
	 * Keyed by track id, so adding a track whose id is already present replaces the earlier entry.
	 */
	private Map<String, Track> tracksByKey = new HashMap<>();
	private Folder rootFolder;
	private Folder currentFolder;

	private List<Source> sources = new ArrayList<>();
	private List<MediaSourceType> availableTypes = new ArrayList<>();
	private List<Folder> folders = new ArrayList<>();
	private List<Folder> currentFolders = new ArrayList<>();
	private List<Track> tracks = new ArrayList<>();
	private List<Playlist> playlists = new ArrayList<>();

	/**
	 * Starts as the Track.NULL sentinel; notifyTrack skips only a real null.
	 */
	private Track currentTrack = Track.NULL;
	private MediaSourceType currentSourceType = MediaSourceType.OTHER;

	// Listeners
	private final Set<MediaLibrary.SourceTypeListener> sourceTypeListeners = new HashSet<>();

	private final Set<MediaLibrary.TrackListener> trackListeners = new HashSet<>();

	private final Set<MediaLibrary.SourceTypeListListener> sourceTypeListListeners = new HashSet<>();

	private final Set<MediaLibrary.SourceTypeListener> unused = new HashSet<>();

	private final Set<MediaLibrary.FolderListener> folderListeners = new HashSet<>();

	private final Set<MediaLibrary.SourceChangeListener> sourceChangeListeners = new HashSet<>();

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="private">

	private void notifySourceType(MediaSourceType type) {
		for (MediaLibrary.SourceTypeListener listener : sourceTypeListeners) {
			listener.onSourceTypeChanged(type);
		}
	}

	private void notifyFolder(Folder folder) {
		for (MediaLibrary.FolderListener listener : folderListeners) {
			listener.onFolderChanged(folder);
		}
	}

	private void notifyTrack() {
		// setCurrentTrack(null) stores null but notifies no one.
		if (currentTrack == null) {
			return;
		}
		for (MediaLibrary.TrackListener listener : trackListeners) {
			listener.onTrackChanged(currentTrack);
		}
	}

	private void notifyFolders(String path, List<Folder> folders) {
		for (MediaLibrary.FolderListener listener : folderListeners) {
			listener.onFoldersChanged(path, folders);
		}
	}

	private void notifySourceTypes(List<MediaSourceType> types) {
		for (MediaLibrary.SourceTypeListListener listener : sourceTypeListListeners) {
			listener.onSourceTypesChanged(types);
		}
	}

	private void notifySourceChange() {
		for (SourceChangeListener listener : sourceChangeListeners) {
			listener.onSourceChanged();
		}
	}

	// </editor-fold>

	@Override
	protected void resetState() {
		// The subscription is released before the handle is dropped, because afterwards no handle
		// would be left here to unsubscribe with.
		if (registryItem != null) {
			SubscriptionPresenter subscription = ServiceLocator.get(SubscriptionPresenter.class);
			subscription.requestUnsubscription(registryItem);
		}
		registryItem = null;
		tracksByKey = new HashMap<>();
		currentFolder = null;
		rootFolder = null;
		sources.clear();
		availableTypes.clear();
		folders.clear();
		currentFolders.clear();
		tracks.clear();
		// Playlists and currentTrack are left as they are; listener sets are kept, while the
		// subscription handle is removed from the subscription service above.
		currentSourceType = MediaSourceType.OTHER;
	}

	// <editor-fold defaultstate="collapsed" desc="public">

	public void addSourceTypeListener(MediaLibrary.SourceTypeListener listener) {
		sourceTypeListeners.add(listener);
	}

	public void addTrackListener(MediaLibrary.TrackListener listener) {
		trackListeners.add(listener);
	}

	public void addSourceTypeListListener(MediaLibrary.SourceTypeListListener listener) {
		sourceTypeListListeners.add(listener);
		// Only the first listener requests the subscription, and later ones reuse the handle.
		// After resetState the handle is null, so the next listener added subscribes again even
		// though earlier listeners are still registered.
		if (registryItem == null) {
			registryItem = new SourceHandler();
			SubscriptionPresenter subscription = ServiceLocator.get(SubscriptionPresenter.class);
			subscription.requestSubscription(registryItem);
		}
	}

	public void addTrack(Track track) {
		String message = "Added track: " + track;
		tracksByKey.put(track.getId(), track);
	}

	public void addTracks(List<Track> tracks) {
		for (Track track : tracks) {
			addTrack(track);
		}
	}

	public MediaSourceType getSourceType() {
		return currentSourceType;
	}

	public Folder getCurrentFolder() {
		return currentFolder;
	}

	public List<MediaSourceType> getSourceTypes() {
		// Returns the live list, which updateSourceTypes clears and refills in place, so callers
		// that hold it see later changes.
		return availableTypes;
	}

	/**
	 * Linear search by exact name that returns null, not a sentinel, when nothing matches; a
	 * source with a null name would throw here.
	 */
	public Source findSource(String name) {
		for(Source source: sources) {
			if(source.name.equals(name)) {
				return source;
			}
		}
		return null;
	}

	public List<Source> getSources() {
		return sources;
	}

	public boolean hasAvailableSourceType() {
		// Both the type list and the current type are read from the MediaLibrary instance
		// registered in the ServiceLocator, not necessarily from this one.
		return isSourceTypeIn(ServiceLocator.get(MediaLibrary.class).getSourceTypes());
	}

	public boolean isSourceTypeIn(List<MediaSourceType> types) {
		MediaSourceType curSourceType = ServiceLocator.get(MediaLibrary.class).getSourceType();
		// Any current type other than SD, USB or IPOD always passes; e.g., AUX returns true even
		// for an empty list, while USB passes only if USB is in the list.
		return (curSourceType != MediaSourceType.SD && curSourceType != MediaSourceType.USB && curSourceType != MediaSourceType.IPOD) || types.contains(curSourceType);
	}

	public boolean hasSourceType(MediaSourceType type) {
		return availableTypes.contains(type);
	}

	public void removeSourceTypeListener(MediaLibrary.SourceTypeListener listener) {
		sourceTypeListeners.remove(listener);
	}

	public void removeSourceTypeListListener(MediaLibrary.SourceTypeListListener listener) {
		sourceTypeListListeners.remove(listener);
		// Unsubscribes only when the last listener leaves and a handle exists.
		if (sourceTypeListListeners.size() == 0 && registryItem != null) {
			SubscriptionPresenter subscription = ServiceLocator.get(SubscriptionPresenter.class);
			subscription.requestUnsubscription(registryItem);
			registryItem = null;
		}
	}

	public void setSourceType(MediaSourceType type) {
		// Setting an equal type does nothing, so listeners fire only on a real change.
		if (currentSourceType == type) {
			return;
		}
		currentSourceType = type;
		notifySourceType(type);
	}


	public void setCurrentFolder(Folder folder) {
		currentFolder = folder;
	}

	/**
	 * Rebuilds the list of available source types and notifies the listeners.
	 *
	 * @param sources list of all available sources which contains aux and ipod sources.
	 */
	public void updateSourceTypes(List<Source> sources) {

		// The list is cleared in place so that the object returned by getSourceTypes stays
		// current.
		availableTypes.clear();

		for (Source source : sources) {
			// A source adds fromValue(name) only if its root folder has a real path; a null root
			// folder, an empty path, or UNKNOWN_PATH skips this step.
			if (source.rootFolder != null && !StringUtils.isEmpty(source.rootFolder.abspath) && !source.rootFolder.abspath.equals(DefaultValues.UNKNOWN_PATH)) {
				availableTypes.add(MediaSourceType.fromValue(source.name));
			}

			// AUX and IPOD are added by name alone, whatever their root folder holds.
			if (source.name.equals(MediaSourceType.AUX.toString())) {
				availableTypes.add(MediaSourceType.AUX);
			}

			if (source.name.equals(MediaSourceType.IPOD.toString())) {
				availableTypes.add(MediaSourceType.IPOD);
			}
		}

		notifySourceTypes(availableTypes);
	}

	public void setFolders(String absolutePath, List<Folder> folders) {
		// Stores the caller's list itself; the path is only passed on to listeners.
		currentFolders = folders;
		notifyFolders(absolutePath, folders);
	}

	public void setTracks(List<Track> tracks) {
		// Replacing the tracks notifies source-change listeners, not track listeners.
		this.tracks = tracks;
		notifySourceChange();
	}

	/**
	 * Stores the list into folders and announces only its first entry through onFolderChanged; an
	 * empty list notifies no one, and playlists is left untouched.
	 */
	public void setPlaylists(List<Folder> folders) {
		this.folders = folders;
		if (!this.folders.isEmpty()) {
			notifyFolder(this.folders.get(0));
		}
	}

	public void setCurrentTrack(Track track) {
		currentTrack = track;
		notifyTrack();
	}

	/**
	 * Root and current folder are stored without notifying anyone.
	 */
	public void setRootFolder(Folder folder) {
		rootFolder = folder;
	}

	public void setSources(List<Source> sources) {
		this.sources = sources;
		// Types are rebuilt and announced on every call, even when the sources are unchanged.
		updateSourceTypes(sources);
	}
	// </editor-fold>
}
