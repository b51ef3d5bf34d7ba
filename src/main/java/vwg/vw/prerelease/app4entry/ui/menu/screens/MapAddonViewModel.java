/*
 * Drives the map add-on screen: it keeps add-ons in a repository, publishes them sorted by name
 * and reacts to download task results. Changes go through updateAddon or refresh, which reload
 * storage and post the sorted list. Until storage first holds add-ons, refresh instead posts an
 * empty state and asks the map service to sync, refreshing again when that finishes. Downloads
 * start directly through the task manager or, via downloadAddon, through DownloadStartCallback and
 * DownloadInstallCallback, which use this view model's package-visible fields.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.repository.AddonRepository;
import app.repository.DefaultAddonRepository;
import maps.download.core.task.DownloadException;
import maps.download.core.task.MapTask;
import maps.download.core.task.MapTask.TaskErrorListener;
import maps.download.core.task.MapTaskManager;
import maps.download.core.task.TaskResultReceiver;
import maps.download.core.task.TaskResultReceiver.TaskResultListener;
import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;
import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;
import vwg.vw.prerelease.app4entry.image.AddonController;
import vwg.vw.prerelease.app4entry.popup.ErrorHolder;

public class MapAddonViewModel extends AndroidViewModel implements TaskResultListener, TaskErrorListener {
    /**
     * Package-visible so DownloadStartCallback and DownloadInstallCallback can reach the service,
     * repository, controller and task manager.
     */
    final MapManagerContract mapService = ServiceLocator.get(MapManagerContract.class);
    private final AppSettings settings = ServiceLocator.get(AppSettings.class);
    private final ViwiConnectionManager mapPrefs = ServiceLocator.get(ViwiConnectionManager.class);
    final AddonRepository storage;
    final AddonController addonActions;
    final MapTask taskManager;
    private final MutableLiveData<List<AddonDetails>> addonList = new MutableLiveData<>();
    private final MutableLiveData<ErrorHolder> errorLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> emptyState = new MutableLiveData<>();
    /**
     * Set once storage first returns a non-empty list. From then on, refresh always posts the list
     * and no longer touches emptyState.
     */
    private boolean initialized = false;
    /**
     * Shared by every sync, so the map service receives at most one result callback from this view
     * model.
     */
    private boolean syncCallbackRegistered = false;
    private static class MapNameComparator implements Comparator<AddonDetails> {
        private final Context context;

        private MapNameComparator(Context context) {
            this.context = context;
        }

        @Override
        public int compare(AddonDetails addon1, AddonDetails addon2) {
            String globalKey1 = getMapName(addon1);
            String globalKey2 = getMapName(addon2);
            // A null name on either side returns 0, treating the pair as equal. Otherwise names
            // compare ignoring case, e.g. "alps" sorts before "Baltic".
            if (globalKey1 != null && globalKey2 != null) {
                return String.CASE_INSENSITIVE_ORDER.compare(globalKey1, globalKey2);
            }
            return 0;
        }

        private String getMapName(AddonDetails addon) {
            return addon.getMapName(context);
        }
    }
    public MapAddonViewModel(Application application) {
        super(application);
        storage = new DefaultAddonRepository(application);
        addonActions = new AddonController(storage);
        // The no-argument Handler binds to the looper of the constructing thread, which is where
        // task results are then delivered.
        TaskResultReceiver receiver = new TaskResultReceiver(new Handler());
        receiver.setCallback(this);
        taskManager = new MapTaskManager(receiver, this);
        taskManager.setResultReceiver(application, receiver);
        // The first refresh either posts the stored list or, if storage is empty, starts a sync.
        refresh();
    }
    private List<AddonDetails> loadAddons(final boolean forceReload) {
        if (forceReload) {
            storage.loadAddons();
        }
        return storage.getAllAddons();
    }

    // mock mode uses a fixed key
    private String getRegionKey() {
        return settings.isMockMode() ? "1" : mapPrefs.getVin();
    }
    /**
     * Returns true only when exactly one add-on is ACTIVE or INACTIVE. For statuses ACTIVE,
     * DOWNLOADABLE and INACTIVE, the count reaches 2, the loop stops early and the result is
     * false. For INACTIVE and DOWNLOADING, the count is 1 and the result is true.
     */
    private boolean hasSingleActiveMap(final List<AddonDetails> local) {
        int count = 0;
        for (AddonDetails mapAddon : local) {
            if (mapAddon.getMapStatus() == MapStatus.ACTIVE || mapAddon.getMapStatus() == MapStatus.INACTIVE) {
                count++;
                if (count > 1) {
                    break;
                }
            }
        }
        return count == 1;
    }
    private void sortAndPost(final List<AddonDetails> list) {
        Collections.sort(list, new MapNameComparator(getApplication()));
        // postValue is used so refresh may run on any thread, including service callbacks.
        addonList.postValue(list);
    }
    final void updateAddon(final AddonDetails addon) {
        storage.addAddon(addon);
        refresh();
    }
    private void setEmpty(final boolean isEmpty) {
        emptyState.postValue(isEmpty);
    }
    private void refresh() {
        List<AddonDetails> addons = loadAddonList();
        if (!initialized) {
            if (addons == null || addons.isEmpty()) {
                setEmpty(true);
                // Returning here leaves the screen's list unset until storage holds at least one
                // add-on.
                syncMapService();
                return;
            }
            setEmpty(false);
            initialized = true;
        }
        sortAndPost(addons);
    }

    private void handleTaskStatus(final AddonDetails addon) {
        if (addon == null) {
            return;
        }
        MapStatus status = addon.getMapStatus();
        if (status == null) {
            return;
        }
        // Downloading and downloadable states only store and republish the add-on. INACTIVE also
        // activates the add-on when it is the only ACTIVE or INACTIVE map in storage. Other
        // statuses are ignored.
        switch (status) {
            case DOWNLOADING_OUTDATED:
            case DOWNLOADING:
            case DOWNLOADABLE:
                updateAddon(addon);
                break;
            case INACTIVE:
                updateAddon(addon);
                // updateAddon runs first so the count includes this add-on's INACTIVE state. false
                // is passed because refresh has just reloaded storage.
                if (hasSingleActiveMap(loadAddons(false))) {
                    activateAddon(addon);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The result callback is registered once, on the first onStart or onStop. Either outcome then ends in
     * refresh(); a later sync while storage stays empty fetches no more.
     */
    private void syncMapService() {
        // Both outcomes refresh, so a failed sync still rechecks storage.
        MapManagerContract.ResultCallback callback = new MapManagerContract.ResultCallback() {
            private void restart() {
                refresh();
            }

            @Override
            public void onSuccess() {
                restart();
            }

            @Override
            public void onFailure() {
                restart();
            }
        };
        mapService.requestNameChange(getRegionKey(), new MapManagerContract.ActionListener() {
            private void registerCallback() {
                if (syncCallbackRegistered) {
                    return;
                }
                syncCallbackRegistered = true;
                mapService.addResultCallback(callback);
            }

            @Override
            public void onStart() {
                registerCallback();
            }

            @Override
            public void onStop() {
                registerCallback();
            }
        });
    }
    private void postError(final Throwable error) {
        errorLive.postValue(new ErrorHolder(error));
    }
    private List<AddonDetails> loadAddonList() {
        return loadAddons(true);
    }
    public LiveData<ErrorHolder> getErrorLiveData() {
        return errorLive;
    }
    public double getDownloadProgress(final AddonDetails addon) {
        return taskManager.estimateSpace(addon);
    }
    @Override
    public void onResult(final int resultCode, final Bundle result) {
        // The add-on travels in the result bundle under the task key, and handleTaskStatus returns
        // early when it is null.
        AddonDetails extra = result.getParcelable("vwg.vw.app4entry.mapmanager.extra.task.TASK_KEY");
        // Codes 1, 2, 4, 5 and 6 all go through the status switch in handleTaskStatus, code 3
        // resets the add-on, and other codes are ignored.
        switch (resultCode) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                handleTaskStatus(extra);
                break;
            case 3:
                // failed task: reset the add-on and report the error
                extra.setMapStatus(MapStatus.DOWNLOADABLE);
                updateAddon(extra);
                // The error is read from the same bundle under the error key and published through
                // errorLive.
                Exception error = (Exception) result.getSerializable("vwg.vw.app4entry.mapmanager.extra.task.TASK_ERROR_KEY");
                postError(error);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError() {
        // Storage is reset first so the following refresh posts add-ons no longer marked
        // DOWNLOADING, and the error is posted last.
        storage.changeStatus(MapStatus.DOWNLOADING, MapStatus.DOWNLOADABLE);
        refresh();
        postError(new DownloadException("No space left on device"));
    }

    public void activateAddon(final AddonDetails addon) {
        addonActions.activateAddon(addon);
        refresh();
    }
    public void startDownload(final AddonDetails addon) {
        // The add-on is stored as DOWNLOADABLE before the task starts. The final true marks it as
        // a new map, unlike an outdated update in DownloadInstallCallback.
        addon.setMapStatus(MapStatus.DOWNLOADABLE);
        updateAddon(addon);
        taskManager.startDownload(getApplication(), addon, true);
    }

    /**
     * The add-on's status comes back through onResult once the service has cancelled it.
     */
    public void cancelDownload(final AddonDetails addon) {
        taskManager.cancelDownload(getApplication(), addon);
    }

    public void deactivateAddon(final AddonDetails addon) {
        // The status is captured before updateStatus changes it, because the ACTIVE check must see
        // the old value.
        MapStatus prev = addon.getMapStatus();
        storage.updateStatus(addon, MapStatus.DOWNLOADABLE);
        if (prev == MapStatus.ACTIVE) {
            // Only a previously active map triggers activateCurrent, and this happens before the
            // add-on itself is deactivated.
            addonActions.activateCurrent();
        }
        addonActions.deactivateAddon(addon);
        refresh();
    }

    public void downloadAddon(final AddonDetails addon) {
        // The download itself starts only when the name-change request reports onStop to
        // DownloadStartCallback.
        mapService.requestNameChange(getRegionKey(), new DownloadStartCallback(this, addon));
    }
    public LiveData<List<AddonDetails>> getAddonsLiveData() {
        return addonList;
    }
}
