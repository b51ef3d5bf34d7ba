/*
 * Drives each screen view model through the service-located app objects and the mock car, then
 * reads its LiveData or the stored AppSettings to check what it exposed or saved. Each test gets
 * its own ViewModelStore, and clearing it ends the models the way closing a screen would; several
 * tests then check that nothing changes after that. Speeds reach the models through drive, which
 * sets a driving state on the CarDataManager. Background work gets to run through MockCar.run or
 * AppRun.await before the asserts.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMaleProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ButtonService;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.data.LabelledTime;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation.CarStatusViewModel;
import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarEnvironment;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.LocationStore;

/** The screens' view models (driving settings, car status, favourite sync, map update reminder, media or radio tab, lap timer), with the app's mock car where a car is needed. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh store; clear() on
     * it calls onCleared on every view model made from it.
     */
    private ViewModelStore screen = new ViewModelStore();

    /**
     * NewInstanceFactory builds the type with its no-argument constructor; within one store a
     * second call with the same class returns the same instance.
     */
    private <T extends ViewModel> T viewModel(Class<T> type) {
        return new ViewModelProvider(screen, new ViewModelProvider.NewInstanceFactory()).get(type);
    }

    /**
     * Publishes a driving state with the given speed in km/h to the shared CarDataManager, the
     * path the speed-dependent view models are fed by.
     */
    private static void drive(float kmh) {
        CarDrivingState state = new CarDrivingState();
        state.vehicleSpeed = kmh;
        state.vehicleSpeedUnit = Unit.KM_PER_H;
        ServiceLocator.get(CarDataManager.class).setDrivingState(state);
    }

    @Test
    public void drivingSettingsShowSpeedAndLimitInTheUsersUnitAndStopListeningWhenTheScreenCloses() {
        // Stored before the view model is made, so the imperial unit is in force from its first
        // value.
        ServiceLocator.get(AppSettings.class).store("Unit", "IMPERIAL");
        DrivingSettingsViewModel settings = viewModel(DrivingSettingsViewModel.class);
        drive(100);
        // 100 km/h in miles per hour is about 62.14, so the speed was converted to the stored
        // unit.
        assertEquals(62.14f, settings.getSpeedLive().getValue(), 0.01f);
        assertTrue(settings.getValidSpeedLive().getValue());
        // A road info with a limit of 100 comes back as 62: the same conversion without the
        // fraction.
        settings.onReflectionChanged(new RoadInfo("A1", "", "", 100));
        assertEquals(62, (int) settings.getDistanceLive().getValue());

        // Clearing the store ends the view model; the 50 km/h sent after it must leave the old
        // 62.14, so the model stopped taking car data.
        screen.clear();
        drive(50);
        assertEquals(62.14f, settings.getSpeedLive().getValue(), 0.01f);
    }

    @Test
    public void carStatusStoresTheChargeLimitAndOutsideTemperatureUntilTheScreenCloses() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // Made only so it exists while the charge limit changes; the instance itself is not used.
        viewModel(CarStatusViewModel.class);
        ServiceLocator.get(EnergyPresenter.class).setChargeLimit(40);
        // Integer.MAX_VALUE as the default makes a missing value fail the assert rather than pass
        // as some ordinary number.
        assertEquals(40, settings.getIntValue("electric_car_battery_level", Integer.MAX_VALUE));

        screen.clear();
        ServiceLocator.get(EnergyPresenter.class).setChargeLimit(80);
        CarEnvironment environment = new CarEnvironment();
        environment.outsideTemperature = -12;
        environment.outsideTemperatureUnit = Unit.CELSIUS;
        ServiceLocator.get(CarDataManager.class).setEnvironment(environment);
        // After the clear, neither the limit of 80 nor the outside temperature is written: the
        // limit stays 40, and the temperature read falls back to its Float.MAX_VALUE default, so
        // nothing was stored.
        assertEquals(40, settings.getIntValue("electric_car_battery_level", Integer.MAX_VALUE));
        assertEquals(Float.MAX_VALUE, settings.getFloatValue("car_environment_outside_temperature", Float.MAX_VALUE), 0f);
    }

    /**
     * The name is C plus the id; the lookup key and favourite flag are what the sync uses.
     */
    private static PhoneContact contact(long id, String key, boolean favourite) {
        return new PhoneContact.Builder().setId(id).setLookupKey(key).setName("C" + id).setFavourite(favourite).build();
    }

    @Test
    public void favouriteSyncDropsEveryContactNoLongerAFavouriteAndAddsNewOnes() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // Labels pair the id with the lowercase lookup key, as the expected 3c for contact 3 with
        // key C shows.
        settings.setFavorites(Arrays.asList(new LabelledTime("1a", -1), new LabelledTime("2b", -1), new LabelledTime("3c", -1)));
        ContactsViewModel contacts = viewModel(ContactsViewModel.class);

        // Contacts 1 and 2 were favourites but no longer are, 3 stays one and 4 is new, so the end
        // state must be exactly 3c then 4d.
        contacts.updateContacts(Arrays.asList(contact(1, "A", false), contact(2, "B", false), contact(3, "C", true), contact(4, "D", true)));
        List<String> labels = new ArrayList<>();
        // the sync runs in the background, one change after another; the new favourite comes last
        for (int i = 0; i < 300 && !labels.contains("4d"); i++) {
            // Each round lets MockCar.run(100) proceed and then rereads the stored favourites; the
            // 300-round cap makes a sync that never adds 4d end in a failed assert instead of a
            // hang.
            MockCar.run(100);
            labels.clear();
            for (LabelledTime favourite : settings.getFavorites()) {
                labels.add(favourite.getLabel());
            }
        }
        assertEquals(Arrays.asList("3c", "4d"), labels);
    }

    @Test
    public void aFavouriteReplacedByAContactWithAHomeAddressIsStoredUnderTheNewContact() {
        // Installs the map and builds the engine host whose location store the favourite sync
        // writes to.
        MainScreen.installMap();
        EngineHost host = new EngineHost();
        LocationStore store = new LocationStore(host.engine);
        // the home address, already a destination of the engine's
        store.row(16, "locationHandle", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(51),
                "locationType", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(2),
                "name", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString("Europaplatz, Berlin"));
        // Offers the store to the engine under the location-info interface and starts the screen,
        // so the engine can answer from the row above.
        host.offer(iLocationInfoFemale.__INTERFACE_ID, iLocationInfoMaleProxy.class, store).startScreen();
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // A single favourite for contact 2, key B, with timestamp 5.
        settings.setFavorites(Arrays.asList(new LabelledTime("2b", 5)));
        // Both contacts share one home address; contact 1 is now a favourite and contact 2 no
        // longer is.
        PhoneContact added = contact(1, "A", true), replaced = contact(2, "B", false);
        added.homeAddress = replaced.homeAddress = new MapPoint(new Poi.Builder().setStreet("Europaplatz").setCity("Berlin").build());

        viewModel(ContactsViewModel.class).updateContacts(Arrays.asList(added, replaced));
        // Both effects happen in the background, so this waits until the store has logged an add
        // of row 16 under the new contact's name C1 and a favourite is stored again.
        AppRun.await(() -> store.log.contains("add 16 C1") && !settings.getFavorites().isEmpty());
        // The favourite now has contact 1's label and timestamp 77 in place of 5, and it is the
        // only one, so the old entry was replaced rather than joined by a second.
        assertEquals("1a", settings.getFavorites().get(0).getLabel());
        assertEquals(77, settings.getFavorites().get(0).getTimestamp());
        assertEquals(1, settings.getFavorites().size());
    }

    @Test
    public void mapUpdateReminderWaitsADayAfterItWasShown() {
        ReminderViewModel reminder = viewModel(ReminderViewModel.class);
        // Right after it is marked shown, the reminder is held back.
        reminder.markReminderShown();
        assertFalse(reminder.shouldShowReminder());

        // Moving the stored show time back 25 hours, one more than a day, makes the reminder due
        // again.
        ServiceLocator.get(AppSettings.class).setMapUpdatePopupShowTime(new Date().getTime() - 25L * 3600 * 1000);
        assertTrue(reminder.shouldShowReminder());
    }

    @Test
    public void mediaOrRadioTabFollowsTheCarsButtonsAndActiveSourceAndIsRemembered() {
        // Starts the mock car before the view model is made.
        MockCar.start();
        SourceInputViewModel tabs = viewModel(SourceInputViewModel.class);
        Button radio = new Button();
        radio.type = Button.Type.RADIO;
        // A RADIO button press selects tab 1.
        ServiceLocator.get(ButtonService.class).onButtonPressed(radio);
        assertEquals(1, (int) tabs.getSelectedTab().getValue());
        // A fresh instance made outside the store already reads tab 1, so the choice outlives the
        // view model that made it.
        assertEquals(1, new SourceInputViewModel().getCurrentTab());

        // Setting a Bluetooth source as the only audio source switches back to tab 0, both in the
        // LiveData and in the current tab.
        ServiceLocator.get(AudioMixerPresenter.class).setSources(Arrays.asList(new AudioSource("bt", AudioSourceType.BLUETOOTH, "")));
        assertEquals(0, (int) tabs.getSelectedTab().getValue());
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void lapTimerCountsDownThenRecordsEachLapWithItsTopSpeed() throws Exception {
        MainMenuViewModel timer = viewModel(MainMenuViewModel.class);
        // The first toggle starts the countdown: page 3 is shown and the timer is active.
        timer.toggleTimer();
        assertEquals(3, (int) timer.getPageIndex().getValue());
        assertTrue(timer.getActive().getValue());
        // After MockCar.run(3200) the countdown is over, page 0 is shown and the timer is running.
        MockCar.run(3200);
        assertEquals(0, (int) timer.getPageIndex().getValue());
        assertTrue(timer.getRunning().getValue());

        // One lap at 120, then 80 km/h; the second toggle ends it with a distance of 2, one lap,
        // and a top speed of 120, the highest speed seen, not the last.
        drive(120);
        MockCar.run(200);
        drive(80);
        MockCar.run(200);
        timer.toggleTimer();
        assertEquals(2, (int) timer.getDistance().getValue());
        assertEquals(1, timer.getLaps().getValue().size());
        assertEquals(120f, timer.getLaps().getValue().get(0).maxSpeed, 0);
        assertTrue(timer.getLaps().getValue().get(0).timeMs > 0);

        // Reset stops the timer and leaves two laps in the list.
        timer.resetTimer();
        assertFalse(timer.getRunning().getValue());
        assertEquals(2, timer.getLaps().getValue().size());
    }
}
