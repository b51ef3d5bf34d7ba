/*
 * Starts a map download once the name-change request from MapAddonViewModel.downloadAddon reports
 * onStop. It resets progress and marks the add-on as downloading, with a separate status for
 * updates of outdated maps. It then stores and republishes the add-on and asks the map service to
 * download it with a DownloadInstallCallback that carries whether this is an update.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;
import vwg.vw.app4entry.mapmanager.service.MapManagerContract;

class DownloadStartCallback implements MapManagerContract.ActionListener {
    final MapAddonViewModel viewModel;
    final AddonDetails addon;

    DownloadStartCallback(final MapAddonViewModel viewModel, final AddonDetails details) {
        this.viewModel = viewModel;
        this.addon = details;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        boolean outdated = false;
        MapStatus oldStatus = addon.getMapStatus();
        addon.setProgress(0);
        if (oldStatus == MapStatus.OUTDATED || oldStatus == MapStatus.ACTIVE_OUTDATED) {
            outdated = true;
            addon.setMapStatus(MapStatus.DOWNLOADING_OUTDATED);
            viewModel.addonActions.revokeAddon(addon);
        } else {
            addon.setMapStatus(MapStatus.DOWNLOADING);
        }
        // Only an outdated map that was active also makes the controller activate the current map,
        // and this runs after the revoke above.
        if (oldStatus == MapStatus.ACTIVE_OUTDATED) {
            viewModel.addonActions.activateCurrent();
        }
        viewModel.updateAddon(addon);
        viewModel.mapService.download(addon, new DownloadInstallCallback(this, outdated));
    }
}
