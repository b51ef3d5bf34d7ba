/*
 * Keeps an in-memory list of addons mirrored as a JSON array in the preference store. The
 * constructor loads the saved array through Gson. addAddon and removeAddon rewrite the whole list
 * as JSON, and updateStatus, changeStatus and updateStatusForAll all write through addAddon.
 * Lookups match by id or status and return the first hit. hasActiveAddon and hasDownloadingAddon
 * reload from storage before scanning, which replaces the in-memory list and its objects with
 * freshly parsed copies.
 */
package app.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;

/**
 * @see AddonRepository
 */
public class DefaultAddonRepository implements AddonRepository {

    private PreferenceStore store;
    /**
     * getAllAddons returns this live list, so callers see later changes and can alter repository
     * state directly.
     */
    private List<AddonDetails> addons = new ArrayList<>();

    public DefaultAddonRepository(Context context) {
        this.store = new SharedPreferenceStore(context);
        loadAddons();
    }

    private boolean isDownloading(AddonDetails addonDetails) {
        MapStatus status = addonDetails.getMapStatus();
        return (status != null
                && (status.equals(MapStatus.DOWNLOADING) || status.equals(MapStatus.DOWNLOADING_OUTDATED)));
    }

    /**
     * Also counts ACTIVE_OUTDATED, unlike getActiveAddon, which matches ACTIVE only.
     */
    private boolean isActive(AddonDetails addonDetails) {
        MapStatus status = addonDetails.getMapStatus();
        return (status != null
                && (status.equals(MapStatus.ACTIVE) || status.equals(MapStatus.ACTIVE_OUTDATED)));
    }

    /**
     * Copies into an ArrayList because Arrays.asList yields a fixed-size list, on which the add in
     * addAddon and the remove in removeAddon would throw UnsupportedOperationException.
     */
    private void setAddons(List<AddonDetails> addons) {
        if (addons != null) {
            this.addons = new ArrayList<>(addons);
        } else {
            this.addons = new ArrayList<>(0);
        }
    }

    @Override
    public void updateStatus(AddonDetails addonDetails, MapStatus newStatus) {
        // The status is set on the caller's object first. If no addon with that id exists yet,
        // addAddon then overwrites the status with DOWNLOADABLE.
        addonDetails.setMapStatus(newStatus);
        addAddon(addonDetails);
    }

    @Override
    public void addAddon(AddonDetails addonDetails) {
        boolean replaced = replaceAddon(addonDetails);
        if (!replaced) {
            // A newly added addon always starts as DOWNLOADABLE, whatever status it carried.
            addonDetails.setMapStatus(MapStatus.DOWNLOADABLE);
            this.addons.add(addonDetails);
        }

        Gson gson = new Gson();
        String jsonToPersist = gson.toJson(addons);
        store.saveDownloadJson(jsonToPersist);
    }

    @Override
    public void changeStatus(MapStatus oldStatus, MapStatus newStatus) {
        List<AddonDetails> matching = getAddonsByStatus(oldStatus);
        // getAddonsByStatus returns null, not an empty list, when nothing matches.
        if (matching == null) return;
        updateStatusForAll(matching, newStatus);
    }

    @Override
    public AddonDetails getInactiveAddon() {
        for (AddonDetails adone : this.addons) {
            if (adone.getMapStatus() == MapStatus.INACTIVE) {
                return adone;
            }
        }
        return null;
    }

    @Override
    public AddonDetails getActiveAddon() {
        for (AddonDetails adone : this.addons) {
            if (adone.getMapStatus() == MapStatus.ACTIVE) {
                return adone;
            }
        }
        return null;
    }

    @Override
    public void loadAddons() {
        try {
            String json = this.store.getDownloadJson();
            Gson gson = new Gson();
            // Gson returns null when nothing is stored, leaving the current list as it is.
            // Malformed JSON is caught below and also leaves the list unchanged.
            AddonDetails[] loaded = gson.fromJson(json, AddonDetails[].class);
            if (loaded != null) {
                setAddons(Arrays.asList(loaded));
            }
        } catch (JsonSyntaxException jse) {
            jse.getMessage();
        }
    }

    @Override
    public List<AddonDetails> getAllAddons() {
        return this.addons;
    }

    @Override
    public AddonDetails getAddonById(int id) {
        for (AddonDetails addonDetails : this.addons) {
            if (addonDetails.getAddonId() == (id)) {
                return addonDetails;
            }
        }
        return null;
    }

    public List<AddonDetails> getAddonsByStatus(MapStatus status) {
        List<AddonDetails> matchingAddons = new ArrayList<>();
        for (AddonDetails adone : this.addons) {
            if (adone.getMapStatus() == status) {
                matchingAddons.add(adone);
            }
        }
        return matchingAddons.size() <= 0 ? null : matchingAddons;
    }

    public boolean hasActiveAddon() {
        // Reloading swaps in new objects, so references a caller held before this call are no
        // longer elements of the list.
        loadAddons();

        for (AddonDetails addon : this.getAllAddons()) {
            if (this.isActive(addon)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDownloadingAddon() {
        loadAddons();

        for (AddonDetails addon : this.getAllAddons()) {
            if (this.isDownloading(addon)) {
                return true;
            }
        }
        return false;
    }

    public void removeAddon(AddonDetails addonDetails) {
        for (AddonDetails existing : addons) {
            if (existing.getAddonId() == addonDetails.getAddonId()) {
                // Returning right after the removal stops the for-each from advancing over a
                // modified list, which would throw ConcurrentModificationException.
                addons.remove(existing);

                Gson gson = new Gson();
                String jsonToPersist = gson.toJson(addons);
                store.saveDownloadJson(jsonToPersist);
                return;
            }
        }
    }

    /**
     * Changes only memory. Persisting is left to addAddon.
     */
    public boolean replaceAddon(AddonDetails other) {
        for (int index = 0; index < addons.size(); index++) {
            if (addons.get(index).getAddonId() == other.getAddonId()) {
                addons.set(index, other);
                return true;
            }
        }
        return false;
    }

    public void updateStatusForAll(List<AddonDetails> addons, MapStatus newStatus) {
        for (AddonDetails addonDetails : addons) {
            addonDetails.setMapStatus(newStatus);
            // Each call rewrites the full JSON, so updating n addons causes n writes.
            addAddon(addonDetails);
        }
    }
}
