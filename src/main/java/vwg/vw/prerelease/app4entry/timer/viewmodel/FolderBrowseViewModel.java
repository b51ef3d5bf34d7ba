/*
 * Drives folder-by-folder browsing of a media source as a stack of loaded folders. setSourceType
 * resets the stack and loads the source's root folder. openFolder pushes a child folder, and
 * goBack reloads the parent of the top entry, which then replaces the top two entries. Each load
 * fetches the folder through FolderListCache at once and, for non-root folders, queues track and
 * subfolder requests whose results are appended in place to the top folder. currentFolder is
 * non-null only while a folder load is pending, and it blocks any further load until it clears;
 * every change to the stack is republished through folders.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.request.playback.FolderCache;
import vwg.vw.prerelease.app4entry.request.playback.FolderListCache;
import vwg.vw.prerelease.app4entry.request.playback.TrackListingCache;
import vwg.vw.prerelease.app4entry.model.media.Folder;
import vwg.vw.prerelease.app4entry.model.media.MediaSourceType;
import vwg.vw.prerelease.app4entry.model.media.Source;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.data.SingleLiveEvent;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.adapters.TrackItem;
import vwg.vw.prerelease.app4entry.medialoaders.PlayTrackClickListener;

public class FolderBrowseViewModel extends ViewModel {
    /**
     * Browse path from the root to the folder being shown; the last entry is the visible folder,
     * and it is the only one that track and subfolder results are added to.
     */
    private final LinkedList<Folder> folderStack = new LinkedList<>();
    private final MutableLiveData<List<Folder>> folders = new MutableLiveData<>();
    private final MutableLiveData<Folder> currentFolder = new MutableLiveData<>();
    private final SingleLiveEvent<String> errorMessage = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> exitEvent = new SingleLiveEvent<>();
    private final MediaLibrary mediaService = ServiceLocator.get(MediaLibrary.class);
    private final SourceManager sourceManager = ServiceLocator.get(SourceManager.class);
    private final ActionExecutor requestQueue = ServiceLocator.get(ActionExecutor.class);

    private final SingleLiveEvent<Boolean> trackAddedEvent = new SingleLiveEvent<>();
    private MediaSourceType sourceType;

    public FolderBrowseViewModel() {
        // Gives observers an empty list straight away instead of no value.
        publishFolders();
    }

    public SingleLiveEvent<Boolean> getTrackAddedEvent() {
        return trackAddedEvent;
    }

    public LiveData<List<Folder>> getFolders() {
        return folders;
    }

    public SingleLiveEvent<Boolean> getExitEvent() {
        return exitEvent;
    }

    public LiveData<Folder> getCurrentFolder() {
        return currentFolder;
    }

    public void goBack() {

        // at the root folder, request exit
        if (folderStack.size() <= 1) {
            exitEvent.setValue(true);
        } else if (currentFolder.getValue() == null) {
            // Example: stack [root, A, B] loads B's parent A; on success B and A are removed and
            // the freshly loaded A is added, leaving [root, A]. While another load is pending,
            // nothing happens here.
            loadFolder(folderStack.getLast().parent, true // remove last two items (this folder and parent)
            );
        }
    }

    public void openFolder(Folder folder) {
        loadFolder(folder, false);
    }

    private void loadFolder(Folder folder, final boolean removeCurrent) {

        // don't do anything if we are already loading a folder
        if (currentFolder.getValue() != null) {
            return;
        }

        // load contents of current folder
        final HttpAction request = FolderListCache.create(folder.uri);
        // Set before the request is sent, so a second call made before the response sees the
        // pending load and returns early.
        currentFolder.setValue(folder);
        request.setListener(new HttpAction.ActionListener() {
            @Override
            public void onSuccess(HttpAction action) {
                Folder f = ((FolderListCache) action).getFolder();

                // remove the current folder and its parent, the parent is added again below
                if (removeCurrent) {
                    folderStack.removeLast();
                    folderStack.removeLast();
                }
                folderStack.add(f);
                publishFolders();
                currentFolder.setValue(null);
            }

            @Override
            public void onError(HttpAction action, AppException error) {
                // Clearing the flag allows another load; the stack is left as it was.
                currentFolder.setValue(null);
                errorMessage.setValue(error.getMessage());
            }
        });
        requestQueue.submitNow(request);

        // unless the folder is the root folder, also request its tracks and subfolders
        if (!isRootFolder(folder)) {
            // The contents requests are queued at once, not after the folder response; their
            // results are applied only if this folder is the stack's last entry when they arrive,
            // and otherwise they are dropped.
            loadFolderContents(folder);
        }
    }

    public void setSourceType(MediaSourceType sourceType) {
        // Passing the current type again does nothing, so repeated calls keep the browse state.
        if (this.sourceType != sourceType) {
            this.sourceType = sourceType;
            reloadRootFolder();
        }
    }

    private void reloadRootFolder() {

        // switch to the viwi source, publish the list and load the root folder
        sourceManager.switchSource(SourceManager.SourceType.VIWI);
        // The empty stack is published before the root loads, so observers show no folders in
        // between. If a load from the previous source is still pending, loadFolder ignores the
        // root and the stack stays empty.
        folderStack.clear();
        publishFolders();
        Source source = mediaService.findSource(sourceType.toString());
        if (source != null) {
            Folder rootFolder = source.rootFolder;
            if (rootFolder != null) {
                rootFolder.parent = null;
                loadFolder(rootFolder, false);
            }
        }
    }

    private void publishFolders() {
        folders.setValue(Collections.unmodifiableList(folderStack));
    }

    private void loadFolderContents(Folder folder) {
        // Tracks and subfolders are fetched as two separate queued requests, and each updates the
        // top folder through its own callback.
        TrackListingCache trackRequest = TrackListingCache.createForFolder(folder.id, 100);
        trackRequest.setListener(() -> onTracksLoaded(folder, trackRequest));
        FolderCache folderRequest = FolderCache.createForParent(folder.id, 100);
        folderRequest.setListener(() -> onFoldersLoaded(folder, folderRequest));
        requestQueue.submitQueued(trackRequest);
        requestQueue.submitQueued(folderRequest);
    }

    /**
     * Matches by id against the current source's root folder; returns false when the source or its
     * root is not found.
     */
    private boolean isRootFolder(Folder folder) {
        Source source = mediaService.findSource(sourceType.toString());
        if (source != null) {
            Folder rootFolder = source.rootFolder;
            if (rootFolder != null) {
                return rootFolder.id.equals(folder.id);
            }
        }
        return false;
    }

    private void onTracksLoaded(Folder folder, TrackListingCache request) {

        // only add tracks to the list if we still are looking at the same folder
        if (folder.id.equals(folderStack.getLast().id)) {
            List<Track> newTracks = request.getCachedItems();
            if (!newTracks.isEmpty()) {
                Folder f = folderStack.getLast();
                // The Folder is changed in place. Removing and re-adding it puts the same object
                // back in the same position, and the call to publishFolders is what tells
                // observers about the new tracks.
                f.tracks.addAll(newTracks);

                // replace the last entry and publish the list again
                folderStack.removeLast();
                folderStack.addLast(f);
                publishFolders();
            }
        }
    }

    private void onFoldersLoaded(Folder folder, FolderCache request) {

        // only add folders to the list if we still are looking at the same folder
        if (folder.id.equals(folderStack.getLast().id)) {
            List<Folder> newFolders = request.getCachedItems();
            if (!newFolders.isEmpty()) {
                Folder f = folderStack.getLast();
                // Same in-place update as onTracksLoaded, appending subfolders instead of tracks.
                f.folders.addAll(newFolders);

                // replace the last entry and publish the list again
                folderStack.removeLast();
                folderStack.addLast(f);
                publishFolders();
            }
        }
    }

    public void addTrack(Track track) {
        // Goes through the same listener a track click uses, calling onClick with no view;
        // onTrackAdded is handed to the listener as its callback and raises trackAddedEvent.
        PlayTrackClickListener listener = new PlayTrackClickListener(this::onTrackAdded);
        listener.setItem(new TrackItem(track, 0, null));
        listener.onClick(null);
    }

    private void onTrackAdded() {
        trackAddedEvent.setValue(true);
    }
}
