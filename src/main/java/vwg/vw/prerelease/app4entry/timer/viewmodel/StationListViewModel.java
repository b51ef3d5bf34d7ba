/*
 * Builds the station list for the tuner's current band, attaches that band's presets to matching
 * stations, and exposes the entries sorted by frequency. Tuner changes reload the band's stations
 * and flag the current one. Preset changes reload the presets for the current band name. Both feed
 * StationPresetMerger, which rebuilds every entry whenever either input changes. Band and station
 * choices are sent as queued actions through ActionExecutor and are not applied here.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vwg.vw.prerelease.app4entry.core.request.radio.SetBandAction;
import vwg.vw.prerelease.app4entry.viwi.action.radio.SelectStationAction;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.BandPresenter;
import vwg.vw.prerelease.app4entry.control.PresetManager;
import vwg.vw.prerelease.app4entry.control.PresetsListener;
import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Preset;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.Tuner;
import vwg.vw.prerelease.app4entry.data.StationEntry;

public class StationListViewModel extends ViewModel implements RadioTunerController.TunerListener, PresetsListener {

    private MutableLiveData<List<Station>> stations = new MutableLiveData<>();

    private MutableLiveData<List<Preset>> presets = new MutableLiveData<>();

    /**
     * A MediatorLiveData follows its sources only while it has active observers. When first
     * observed, it receives the latest stations and presets set by the constructor.
     */
    private StationPresetMerger stationItems = new StationPresetMerger(stations, presets);

    /**
     * Set only by updateCurrentStationIndex.
     */
    private MutableLiveData<Integer> currentStationIndex = new MutableLiveData<>();

    private final RadioTunerController tunerService;

    private final PresetManager presetService;

    private final BandPresenter bandService;

    /**
     * The initial state is loaded by calling both listener methods directly, before registering
     * for changes. These use setValue, so the constructor must run on the main thread.
     */
    public StationListViewModel() {
        tunerService = ServiceLocator.get(RadioTunerController.class);
        presetService = ServiceLocator.get(PresetManager.class);
        bandService = ServiceLocator.get(BandPresenter.class);

        onTunerChanged(tunerService.copyTuner());
        onPresetsChanged(presetService);
        tunerService.addTunerListener(this);
        presetService.addListener(this);
    }

    @Override
    public void onTunerChanged(Tuner tunerState) {
        // When the band is a DAB band, the DAB station list is used instead of the list for
        // the band's own name.
        BandName bandName = tunerState.currentBand.isDab() ?
                                        BandName.DAB :
                                        tunerState.currentBand.name;

        // The current-station flag is written onto the station objects returned by the store. A
        // null current station leaves every flag false.
        List<Station> list = ServiceLocator.get(StationStore.class).getStationsForBand(bandName);

        Station currentStation = ServiceLocator.get(RadioTunerController.class).getCurrentStation();

        for (Station station : list) {
            station.isCurrentStation = station.equals(currentStation);
        }

        this.stations.setValue(list);
    }

    @Override
    public void onPresetsChanged(PresetManager presetController) {
        // Presets are looked up by the tuner's current band name, so they follow the same band as
        // the station list.
        presets.setValue(presetController.getPresetsByName(getCurrentBand()));
    }

    @Override
    public void onStationChanged(Station station) {

    }

    /**
     * Removes both listeners registered in the constructor.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        tunerService.removeTunerListener(this);
        presetService.removeListener(this);
    }

    public List<Band> getBands() {
        return bandService.getBands();
    }

    public BandName getCurrentBand() {
        return tunerService.getCurrentBandName();
    }

    class StationPresetMerger extends MediatorLiveData<List<StationEntry>> {

        private List<Station> stations;

        private List<Preset> presets;

        public StationPresetMerger(LiveData<List<Station>> stationSource, LiveData<List<Preset>> presetSource) {
            addSource(stationSource, new Observer<List<Station>>() {
                @Override
                public void onChanged(List<Station> list) {
                    stations = list;
                    rebuildItems();
                }
            });

            addSource(presetSource, new Observer<List<Preset>>() {
                @Override
                public void onChanged(List<Preset> list) {
                    presets = list;
                    rebuildItems();
                }
            });
        }

        /**
         * Stations must be non-null because they are iterated; a null preset list only means no
         * presets are attached. Presets are matched by index into the unsorted items, which are
         * built in station order, so sorting has to come after the matching.
         */
        private void rebuildItems() {
            List<StationEntry> items = new ArrayList<>();

            for(Station station : stations) {
                StationEntry entry = new StationEntry(station);
                items.add(entry);
            }

            if (presets != null) {
                for(Preset preset : presets) {
                    // A preset whose station is not in this band's list is ignored; if stations
                    // repeat, only the first equal one gets the preset.
                    int index = stations.indexOf(preset.station);
                    if (index != -1) {
                        StationEntry entry = items.get(index);
                        entry.setPreset(preset);
                    }
                }
            }

            // Lower frequency comes first. Collections.sort is stable, so stations with equal
            // frequency keep their store order.
            Collections.sort(items, new Comparator<StationEntry>() {
                @Override
                public int compare(StationEntry lhs, StationEntry rhs) {
                    return Integer.compare(lhs.getStation().frequency - rhs.getStation().frequency, 0);
                }
            });

            setValue(items);
        }
    }

    public LiveData<List<StationEntry>> getStationItems() {
        return stationItems;
    }

    /**
     * Choosing the band that is already current submits no action.
     */
    public void setBand(BandName band) {
        if (band != tunerService.getCurrentBandName()) {
            SetBandAction action = new SetBandAction(band);
            ServiceLocator.get(ActionExecutor.class).submitQueued(action);
        }
    }

    public void selectStation(Station station) {
        SelectStationAction action = new SelectStationAction(station);
        ServiceLocator.get(ActionExecutor.class).submitQueued(action);
    }

    public MutableLiveData<Integer> getCurrentStationIndex() {
        return this.currentStationIndex;
    }

    /**
     * Stores the position of the first flagged station in the sorted entries. If the list is null
     * or no station is flagged, the previous index is kept.
     */
    public void updateCurrentStationIndex() {
        List<StationEntry> stations = stationItems.getValue();

        if (stations != null) {
            for (int i = 0; i < stations.size(); i++) {
                if (stations.get(i).getStation().isCurrentStation) {
                    currentStationIndex.setValue(i);
                    break;
                }
            }
        }
    }
}
