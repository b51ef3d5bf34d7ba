/*
 * Backs a radio tuner screen. The constructor loads the tuner state, reads the tuner mute flag
 * from the audio mixer bindings, and finds the current station's index in the station list for the
 * current band. Only then does it register with the preset, station, search, tuner and mixer
 * services. Callbacks keep the tuner, presets, mute flag and index up to date. User actions go out
 * as queued actions or mixer requests. stations and currentIndex are shared state:
 * updateCurrentIndex reloads both, and advanceIndex steps through them.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.viwi.action.radio.SavePresetAction;
import vwg.vw.prerelease.app4entry.viwi.action.radio.SelectStationAction;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.PresetManager;
import vwg.vw.prerelease.app4entry.control.PresetsListener;
import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.json.PresetParser;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Preset;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.Tuner;
import vwg.vw.prerelease.app4entry.model.ViwiObject;
import vwg.vw.prerelease.app4entry.model.mixer.AudioBinding;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;

/**
 * Manages the communication between the views and models
 */
public class TunerViewModel extends androidx.lifecycle.ViewModel implements PresetsListener,
        RadioTunerController.TunerListener,
        StationStore.StationsListener, StationStore.SearchListener,
        AudioMixerPresenter.BindingsListener {

    protected final androidx.lifecycle.MutableLiveData<Boolean> mutedLive;
    protected List<Station> stations;
    /**
     * Index into stations; -1 when there is no current station or it is not in the list.
     */
    protected int currentIndex;
    private RadioTunerController tunerService = ServiceLocator.get(RadioTunerController.class);
    private final androidx.lifecycle.MutableLiveData<Tuner> tunerLive;
    private final androidx.lifecycle.MutableLiveData<List<Preset>> presetsLive;
    /**
     * Has no value until setSettingsMuted is called; nothing else writes it.
     */
    private androidx.lifecycle.MutableLiveData<Boolean> settingsMutedLive;

    public TunerViewModel() {
        super();
        mutedLive = new androidx.lifecycle.MutableLiveData<>();
        tunerLive = new androidx.lifecycle.MutableLiveData<>();
        presetsLive = new androidx.lifecycle.MutableLiveData<>();
        settingsMutedLive = new androidx.lifecycle.MutableLiveData<>();
        loadInitialState();
        registerListeners();
    }

    /**
     * Fills in the missing presets with empty entries and publishes the list.
     */
    private void applyPresets(List<Preset> presets) {
        //make sure to show all presets
        padPresets(presets);

        // presetsLive has no value until onPresetsChanged or a tuner change publishes presets.
        presetsLive.setValue(presets);
    }

    /**
     * Mutates the caller's list. If the input is sorted by position with no duplicates, indices 0
     * to 11 end up holding positions 0 to 11. Example with positions [0, 3]: at i = 1, position 3
     * does not match, so 1 is inserted, giving [0, 1, 3]. At i = 2, 2 is inserted, giving [0, 1,
     * 2, 3]. Positions 4 to 11 are then appended.
     */
    private void padPresets(List<Preset> presets) {
        for (int i = 0; i < 12; i++) {
            if (presets.size() <= i || presets.get(i).position != i) {
                Preset preset = new Preset();
                preset.position = i;
                presets.add(i, preset);
            }
        }
    }

    private void loadInitialState() {
        Tuner copy = new Tuner(tunerService.copyTuner()); //copy of the service's tuner
        tunerLive.setValue(copy); //put it in the shared live data
        // Starts at false, so toggleMute has a value even when no binding is of type TUNER.
        mutedLive.setValue(false);
        updateTunerMute(ServiceLocator.get(AudioMixerPresenter.class).getBindings());
        // Must run after tunerLive is set, because updateCurrentIndex reads
        // tunerLive.getValue().currentStation.
        updateCurrentIndex();
    }

    private void updateCurrentIndex() {
        BandName bandName = tunerService.getCurrentBandName();

        // The band's station list is fetched again on every call, replacing the shared list that
        // next and previous step through.
        stations = ServiceLocator.get(StationStore.class).getStationsForBand(bandName);

        ViwiObject currentStation = tunerLive.getValue().currentStation;
        int newIndex = -1;
        if (currentStation != null) {
            for (int i = 0; i < stations.size(); i++) {
                Station station = stations.get(i);

                // Stations are matched by id, and the first match wins.
                if (station.id.equals(currentStation.id)) {
                    currentIndex = i;
                    return;
                }

            }
        }
        // Reached only when no match was found; newIndex is always -1 here.
        currentIndex = newIndex;
    }

    protected void unregisterListeners() {
        ServiceLocator.get(PresetManager.class).removeListener(this);
        ServiceLocator.get(StationStore.class).removeStationsListener(this);
        ServiceLocator.get(StationStore.class).removeSearchListener(this);
        tunerService.removeTunerListener(this);
        ServiceLocator.get(AudioMixerPresenter.class).removeBindingsListener(this);
    }

    @Override
    public void onPresetsChanged(PresetManager controller) {
        // Presets are looked up by the band the tuner controller reports, not by the band stored
        // in tunerLive.
        List<Preset> presets = controller.getPresetsByBand(tunerService.getCurrentBand());
        applyPresets(presets);
    }

    protected void updateTunerMute(List<AudioBinding> bindings) {
        for (AudioBinding binding : bindings) {
            if (binding.audioSource.type == AudioSourceType.TUNER) {
                // If several TUNER bindings exist, the last one wins. If there are none, mutedLive
                // keeps its value.
                mutedLive.setValue(binding.muted);
            }
        }
    }

    @Override
    public void onStationsChanged() {
        updateCurrentIndex();
    }

    @Override
    public void onSearching(boolean searching) {
        // Sets muted to the negation of searching, so it is true whenever no search is running.
        mutedLive.setValue(!searching);
    }

    @Override
    public void onTunerChanged(Tuner tuner) {
        final androidx.lifecycle.MutableLiveData<Tuner> shared = tunerLive;
        // The comparison depends on Tuner.equals. Only a changed tuner is republished and has its
        // band's presets reloaded, but the station index is refreshed in both cases.
        if (!Objects.equals(shared.getValue(), tuner)) {
            shared.setValue(new Tuner(tuner)); //post a copy of the value

            //the band may have changed, reload its presets
            List<Preset> presets = ServiceLocator.get(PresetManager.class).getPresetsByBand(tuner.currentBand);
            applyPresets(presets);
        }
        updateCurrentIndex();
    }

    @Override
    protected void onCleared() {
        unregisterListeners();
        super.onCleared();
    }

    public androidx.lifecycle.MutableLiveData<Boolean> getTunerMuted() {
        return mutedLive;
    }

    public androidx.lifecycle.MutableLiveData<Boolean> getSettingsMuted() {
        return settingsMutedLive;
    }

    public androidx.lifecycle.MutableLiveData<List<Preset>> getPresets() {
        return presetsLive;
    }

    public LiveData<Tuner> getTuner() {
        return tunerLive;
    }

    /**
     * Tune to a station.
     */
    public void selectStation(Station station) {
        SelectStationAction action = new SelectStationAction(station);
        // The action is only queued. Nothing here changes tunerLive or currentIndex directly.
        ServiceLocator.get(ActionExecutor.class).submitQueued(action);
    }


    public void setSettingsMuted(boolean muted) {
        this.settingsMutedLive.setValue(muted);
    }

    /**
     * Save the current station on a preset.
     *
     * @param index Which preset to save the station on.
     */
    public void applyPreset(int index) {
        ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);

        PresetParser parser = new PresetParser();

        JSONObject json = new JSONObject();
        // The station saved is the tuner controller's current one, not the one held in tunerLive.
        // The index is not range-checked here.
        Station station = tunerService.getCurrentStation();
        if (station != null) {
            SavePresetAction action = new SavePresetAction(station, index, parser, json, null);
            executor.submitQueued(action);
        }

    }

    /**
     * A wrapping step is returned without being stored. Example with 5 stations: currentIndex 4
     * with next returns 0 and currentIndex stays 4. currentIndex -1 with next returns 0 and stores
     * it. currentIndex -1 with previous returns 4.
     */
    protected int advanceIndex(boolean next) {
        int newIndex;
        // Calculate the next station index, save it unless wrapping around
        if (next) {
            // If index is the last position -> index start at 0
            if (currentIndex >= stations.size() - 1) {
                return 0;
            }
            newIndex = currentIndex + 1;
        } else {
            // If index is the first position -> index is the last
            if (currentIndex <= 0) {
                return stations.size() - 1;
            }
            newIndex = currentIndex - 1;
        }
        currentIndex = newIndex;
        return newIndex;
    }

    /**
     * Called by the constructor after loadInitialState, so callbacks find LiveData that is already
     * seeded.
     */
    public void registerListeners() {
        ServiceLocator.get(PresetManager.class).addListener(this);
        ServiceLocator.get(StationStore.class).addStationsListener(this);
        ServiceLocator.get(StationStore.class).addSearchListener(this);
        tunerService.addTunerListener(this);
        ServiceLocator.get(AudioMixerPresenter.class).addBindingsListener(this);
    }

    @Override
    public void onBindingsChanged(List<AudioBinding> bindings) {
        updateTunerMute(bindings);
    }

    /**
     * Toggle whether the tuner output should be muted.
     */
    public void toggleMute() {
        if (mutedLive.getValue() == null) {
            // Does nothing when no mute value is known.
            return;
        }
        mutedLive.setValue(!mutedLive.getValue());
        // The flipped value is sent to the mixer as the tuner's playback request.
        ServiceLocator.get(AudioMixerPresenter.class).requestSourcePlayback(AudioSourceType.TUNER, mutedLive.getValue());

    }

    @Override
    public void onStationChanged(Station station) {
    }

    /**
     * Switches to next station in current radio band.
     */
    public void nextStation() {
        // Skipped for empty or single-station lists. There, stepping would give an index outside
        // an empty list, or the same station again.
        if (stations.size() <= 1) {
            return;
        }
        ServiceLocator.get(ActionExecutor.class).submitQueued(new SelectStationAction(stations.get(advanceIndex(true))));
    }

    /**
     * Switches to previous station in current radio band.
     */
    public void previousStation() {
        if (stations.size() <= 1) {
            return;
        }
        // Goes backwards through the same shared index and station list as nextStation.
        ServiceLocator.get(ActionExecutor.class).submitQueued(new SelectStationAction(stations.get(advanceIndex(false))));
    }
}
