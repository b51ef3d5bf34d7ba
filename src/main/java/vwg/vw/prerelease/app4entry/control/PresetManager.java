/*
 * Keeps the radio presets grouped by band name and notifies PresetsListener objects when the set
 * is replaced. setPresets rebuilds the whole map from a flat list. It resolves each preset's band
 * from its station or, when that band is Band.NULL, from the StationStore station with the same
 * id. A PresetsSubscription is requested when the first listener arrives and released when the
 * last one leaves.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Preset;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.subscription.PresetsSubscription;

public class PresetManager extends BasePresenter {
    private PresetsSubscription presetSource;
    private final HashSet<PresetsListener> listeners = new HashSet();
    private final Map<BandName, List<Preset>> presetsByBand = new HashMap();

    private BandName bandOf(Preset preset) {
        Band band = preset.station.band;
        if (band != Band.NULL) {
            return band.getBandName();
        }
        // The preset's own band is Band.NULL here, so the stored station with the same id is used.
        // When none is found, band stays Band.NULL and that band's name is returned; null comes
        // back only if the found station's band is null.
        Station existingStation = ServiceLocator.get(StationStore.class).findById(preset.station.id);
        if (existingStation != null) {
            band = existingStation.band;
        } else {
            String message = "Attempt of getting band from existing station failed for preset: " + preset;
        }
        return band != null ? band.getBandName() : null;
    }

    private Preset findPreset(Band band, int position) {
        List<Preset> presets = getPresetsByBand(band);
        if (presets != null) {
            for (Preset preset : presets) {
                // Returns the first preset at that position in the band, or null if none matches.
                if (preset.position == position) {
                    return preset;
                }
            }
        }
        return null;
    }

    @Override
    protected void resetState() {
        this.listeners.clear();
        this.presetsByBand.clear();
        this.presetSource = null;
    }

    private void notifyListeners() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((PresetsListener) it.next()).onPresetsChanged(this);
        }
    }

    /**
     * New band lists are stored in the map at once, so even a plain lookup for an unseen band
     * leaves an empty entry behind.
     */
    private List<Preset> getOrCreatePresets(BandName bandName) {
        List<Preset> result = this.presetsByBand.get(bandName);
        if (result != null) {
            return result;
        }
        result = new ArrayList(12);
        this.presetsByBand.put(bandName, result);
        return result;
    }

    public void addListener(PresetsListener listener) {
        this.listeners.add(listener);
        // A null presetSource means no subscription is active, so one is requested here.
        if (this.presetSource == null) {
            this.presetSource = new PresetsSubscription();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.presetSource);
        }
    }

    public Preset createPreset(int position, Station station) {
        Preset existingPreset = findPreset(station.band, position);
        Preset preset = new Preset();
        // Reuses the id and uri of the preset already at this band and position, so the result
        // stands for that slot rather than a new entry; name, station and position come from the
        // arguments.
        if (existingPreset != null) {
            preset.id = existingPreset.id;
            preset.uri = existingPreset.uri;
        }
        preset.name = station.name;
        preset.station = station;
        preset.position = position;
        return preset;
    }

    public List<Preset> getPresetsByBand(Band p) {
        return this.getPresetsByName(p.getBandName());
    }

    public List<Preset> getPresetsByName(BandName p) {
        return this.getOrCreatePresets(p);
    }

    public void removeListener(PresetsListener p) {
        this.listeners.remove(p);
        if (this.listeners.size() == 0 && this.presetSource != null) {
            ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.presetSource);
            this.presetSource = null;
        }
    }

    public void setPresets(List<Preset> presets) {
        // The map is cleared first, so bands missing from the new list end up empty. Presets with
        // a Station.NULL station or an unresolved band are skipped.
        this.presetsByBand.clear();
        for (Preset preset : presets) {
            String message;
            if (preset.station == Station.NULL) {
                message = "Found preset with NULL station, it will be skipped: ";
            } else {
                BandName name = bandOf(preset);
                if (name != null) {
                    getOrCreatePresets(name).add(preset);
                    continue;
                }
                message = "Found preset for which the band could not be determined, it will be skipped: ";
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(message);
            stringBuilder.append(preset);
            stringBuilder.toString();
        }
        notifyListeners();
    }
}
