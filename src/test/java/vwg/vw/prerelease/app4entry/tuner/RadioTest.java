/*
 * Checks the radio view models and controller against the mock car's radio simulation.
 * StationStore supplies the current band's station list, which is the reference order for
 * stepping. RadioTunerController reports the tuned station. TunerViewModel and
 * StationListViewModel are built in one ViewModelStore, and the simulator must run after each
 * command before the new state shows. The mute state comes from the tuner binding that
 * AudioMixerPresenter receives.
 */
package vwg.vw.prerelease.app4entry.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.data.StationEntry;
import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.mixer.AudioBinding;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.timer.viewmodel.StationListViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TunerViewModel;

/** The car's radio as the radio widget and screens drive it, with the app's radio simulator as the car. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private final ViewModelStore screen = new ViewModelStore();

    private <T extends ViewModel> T viewModel(Class<T> type) {
        return new ViewModelProvider(screen, new ViewModelProvider.NewInstanceFactory()).get(type);
    }

    @Test
    public void tunerStepsThroughTheBandsStationsAndWrapsAtTheStart() {
        MockCar.start();
        TunerViewModel radio = viewModel(TunerViewModel.class);
        RadioTunerController tuner = ServiceLocator.get(RadioTunerController.class);
        List<Station> band = ServiceLocator.get(StationStore.class).getStationsForBand(tuner.getCurrentBandName());
        // The tuner starts on the band's first station.
        assertEquals(0, band.indexOf(tuner.getCurrentStation()));

        radio.nextStation();
        MockCar.run(1000);
        // After one step forward and a simulator run, the tuned station is the band's second.
        assertEquals(band.get(1).id, radio.getTuner().getValue().currentStation.id);

        radio.previousStation();
        MockCar.run(1000);
        radio.previousStation();
        MockCar.run(1000);
        // Two steps back from the second station reach the first and then wrap to the last station
        // of the band.
        assertEquals(band.get(band.size() - 1).id, radio.getTuner().getValue().currentStation.id);
        // The tuner exposes 12 presets.
        assertEquals(12, radio.getPresets().getValue().size());
    }

    @Test
    public void stationListIsSortedByFrequencyAndFollowsTheChosenBand() {
        MockCar.start();
        StationListViewModel list = viewModel(StationListViewModel.class);
        // An active observer is attached because a derived LiveData only computes its value while
        // observed.
        list.getStationItems().observeForever(items -> { });
        List<StationEntry> items = list.getStationItems().getValue();
        for (int i = 1; i < items.size(); i++) {
            // Equal frequencies are allowed; only a drop between neighbours fails.
            assertTrue(items.get(i - 1).getStation().frequency <= items.get(i).getStation().frequency);
        }

        list.setBand(BandName.AM);
        MockCar.run(1000);
        assertEquals(BandName.AM, list.getCurrentBand());
        for (StationEntry entry : list.getStationItems().getValue()) {
            // After switching to AM and running the simulator, no station from another band may
            // remain in the list.
            assertEquals(BandName.AM, entry.getStation().band.name);
        }
    }

    @Test
    public void radioMuteShowsTheCarsTunerBinding() {
        MockCar.start();
        AudioBinding tunerBinding = new AudioBinding();
        tunerBinding.audioSource = new AudioSource("tuner", AudioSourceType.TUNER, "");
        tunerBinding.muted = true;
        TunerViewModel radio = viewModel(TunerViewModel.class);
        // With no binding yet, the tuner counts as not muted.
        assertFalse(radio.getTunerMuted().getValue());

        ServiceLocator.get(AudioMixerPresenter.class).setBindings(Arrays.asList(tunerBinding));
        // A muted binding on a tuner source must flip the flag at once, without running the
        // simulator.
        assertTrue(radio.getTunerMuted().getValue());
    }
}
