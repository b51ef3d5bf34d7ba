/*
 * Receives the outcome of the map service download started by DownloadStartCallback. On success it
 * reloads storage and hands the stored add-on to the task manager. On failure it puts the add-on
 * back to a downloadable state with zero progress and republishes it.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import vwg.vw.app4entry.mapmanager.model.MapStatus;
import vwg.vw.app4entry.mapmanager.service.MapManagerContract;

class DownloadInstallCallback implements MapManagerContract.ResultCallback {
    final DownloadStartCallback startCallback;
    final boolean outdated;

    DownloadInstallCallback(final DownloadStartCallback downloadStartCallback, final boolean outdated) {
        this.startCallback = downloadStartCallback;
        this.outdated = outdated;
    }

    @Override
    public void onSuccess() {
        // Storage is reloaded first so the lookup by id reads current storage rather than the
        // add-on object held by the start callback.
        startCallback.viewModel.storage.loadAddons();
        // An outdated add-on is an update of a map already stored, so it is not a new map.
        startCallback.viewModel.taskManager.startDownload(startCallback.viewModel.getApplication(), startCallback.viewModel.storage.getAddonById(startCallback.addon.getAddonId()), !outdated);
    }

    @Override
    public void onFailure() {
        startCallback.addon.setMapStatus(MapStatus.DOWNLOADABLE);
        startCallback.addon.setProgress(0);
        startCallback.viewModel.updateAddon(startCallback.addon);
    }
}
