/*
 * Activates and revokes map add-ons. Activation records the new status in the add-on repository
 * and writes the add-on's DRM data to a file under its map path. It then passes that path to the
 * reflection context's task set and, once content is provided, sets the active map by a name taken
 * from the metafile. A failure at either asynchronous step calls changeStatus(ACTIVE, INACTIVE) on
 * the repository. The reflection context is fetched from the NavKitLifecycleManager singleton's
 * connection on every call.
 */
package vwg.vw.prerelease.app4entry.image;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.listeners.ActivateListener;
import com.obsatro.reflectioncontext.interaction.listeners.ProvideMapContentListener;
import com.obsatro.reflectioncontext.interaction.listeners.RevokeMapContentListener;

import java.io.File;

import app.repository.AddonRepository;
import app.storage.MapFileUtils;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;

public class AddonController {

    final AddonRepository addonStore;

    public AddonController(AddonRepository addonStore) {
        this.addonStore = addonStore;
    }

    /**
     * Looked up again on each call; the controller keeps no reference to the context or
     * connection.
     */
    private ReferenceReflectionContext getReflectionContext() {
        return NavKitLifecycleManager.getInstance().getConnection().getReflectionContext();
    }

    private void revokeContent(String filename) {
        ReferenceReflectionContext reflectionContext = getReflectionContext();
        reflectionContext.getReflectionInteraction().getTaskSet()
                .revokeMapContent(filename, new RevokeMapContentListener() {

                    @Override
                    public void onFail(String s) {
                    }

                    @Override
                    public void onMapContentRevoked(final String filename) {
                    }
                });
    }

    public void activateAddon(AddonDetails addon) {
        // Runs before updateStatus, so the bulk ACTIVE-to-INACTIVE change happens before the given
        // add-on is marked ACTIVE rather than after.
        addonStore.changeStatus(MapStatus.ACTIVE, MapStatus.INACTIVE);
        addonStore.updateStatus(addon, MapStatus.ACTIVE);

        String metaFilename = addon.getMetafile();
        // The map directory and metafile name are joined by the platform separator, e.g. "/maps"
        // and "Region_A-1" give "/maps/Region_A-1".
        String destinationPath = addon.getPathToMap() + File.separator + metaFilename;
        String metaContent = addon.getDrm();
        // The saved file name carries the ".meta.dct" suffix, while destinationPath, used below
        // for provideMapContent, does not.
        MapFileUtils.saveBase64File(metaFilename + ".meta.dct", destinationPath, metaContent);

        final ReferenceReflectionContext reflectionContext = getReflectionContext();
        // Takes everything before the last hyphen and turns underscores into spaces, so
        // "Region_A-1" becomes "Region A"; with no hyphen, lastIndexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException.
        final String name = metaFilename.substring(0, metaFilename.lastIndexOf("-")).replace("_", " ");
        reflectionContext.getReflectionInteraction().getTaskSet().provideMapContent(destinationPath,
                new ProvideMapContentListener() {
                    @Override
                    public void onFail(String s) {
                        addonStore.changeStatus(MapStatus.ACTIVE, MapStatus.INACTIVE);
                    }

                    @Override
                    public void onMapContentProvided(String s) {
                        // Nested in this callback so that the map is only set active after its
                        // content has been provided.
                        reflectionContext.getReflectionInteraction().getTaskSet().setActiveMap(name, new ActivateListener() {
                            @Override
                            public void onActivated() {
                            }

                            @Override
                            public void onFail(String s) {
                                addonStore.changeStatus(MapStatus.ACTIVE, MapStatus.INACTIVE);
                            }
                        });
                    }
                });

    }

    /**
     * Activates the add-on the repository reports as inactive, or does nothing when it returns
     * null.
     */
    public void activateCurrent() {
        AddonDetails addon = addonStore.getInactiveAddon();
        if (addon != null) {
            activateAddon(addon);
        }
    }

    /**
     * Revokes the content first, then deletes the map files for the same add-on.
     */
    public void deactivateAddon(AddonDetails addon) {
        revokeAddon(addon);
        MapFileUtils.deleteMap(addon);
    }

    /**
     * Activates the add-on the repository reports as active, or does nothing when it returns null.
     */
    public void activatePending() {
        AddonDetails addon = addonStore.getActiveAddon();
        if (addon != null) {
            activateAddon(addon);
        }
    }

    public void revokeAddon(AddonDetails addon) {
        // Builds the same path activateAddon passes to provideMapContent, without the ".meta.dct"
        // suffix.
        revokeContent(addon.getPathToMap() + File.separator + addon.getMetafile());
    }
}
