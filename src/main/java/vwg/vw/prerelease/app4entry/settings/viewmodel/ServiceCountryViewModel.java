/*
 * Loads the available service countries once, off the main thread, and lets the settings screen
 * observe them while it reads and stores the chosen default country.
 */
package vwg.vw.prerelease.app4entry.settings.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceInfoRepository;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.settings.ServiceInfoCountry;

/**
 * Holds the country list for the settings screen and reads and writes the stored position and
 * country values.
 */
public class ServiceCountryViewModel extends ViewModel {

    private ServiceInfoRepository countryService;
    private AppSettings           settingsStore;
    private MutableLiveData<List<ServiceInfoCountry>> countries;

    public ServiceCountryViewModel() {
        countryService = ServiceLocator.get(ServiceInfoRepository.class);
        settingsStore = ServiceLocator.get(AppSettings.class);
        countries = new MutableLiveData<>();

        // The country lookup runs on its own thread as soon as the view model is created.
        // postValue is used because setValue may only be called on the main thread; observers see
        // the list once the post reaches that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Arrays.asList wraps the returned array in a fixed-size list, so callers cannot
                // add or remove countries.
                countries.postValue(Arrays.asList(countryService.getCountries()));
            }
        }).start();
    }

    public LiveData<List<ServiceInfoCountry>> getCountries() {
        return countries;
    }

    public int getServiceInfoCallDefaultCountryPosition() {
        return settingsStore.getServiceInfoCallDefaultCountryPosition();
    }

    /**
     * Stores the country position and the country name, in that
     * order.
     */
    public void saveSetting(int position, String countryName) {
        settingsStore.setServiceInfoCallDefaultCountryPosition(position);
        settingsStore.setServiceInfoCallDefaultCountryName(countryName);
    }
}
