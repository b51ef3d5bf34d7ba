/*
 * Turns a query key into two derived streams: a title looked up from a resource-id map and an
 * address result from a lookup object. setQuery writes the key, and Transformations recompute both
 * outputs from it while they are observed. switchMap swaps in a new result source for each new
 * key. The country and languages for the lookup are read from settings and the device locale at
 * query time, not at construction.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.example.ltl.LTLEndPoints;

import java.util.Locale;

import vwg.vw.prerelease.app4entry.ltl.CountryConfigLoader;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.ui.LegalLinks;
import vwg.vw.prerelease.app4entry.ui.ResultLiveData;

/**
 * ViewModel providing two LiveData objects.
 * {@link #addresses addresses} : LiveData of String.
 * {@link #labels labels} : label LiveData of String.
 */
public class AddressSearchViewModel extends BaseViewModel {

    private final AppSettings settings;
    private final LTLEndPoints endpoints;
    private final CountryConfigLoader searchClient;
    private final MutableLiveData<String> queryInput;
    private final LiveData<String> labels;
    private final LiveData<String> addresses;

    public AddressSearchViewModel(Application application) {
        super(application);
        settings = ServiceLocator.get(AppSettings.class);
        // endpoints comes from a static initialize call, while searchClient is a separate new
        // instance used only for the country lookups.
        endpoints = CountryConfigLoader.initialize(getApplication());
        searchClient = new CountryConfigLoader();
        queryInput = new MutableLiveData<>();

        labels = Transformations.map(queryInput, new Function<String, String>() {
            @Override
            public String apply(String key) {
                Integer label = LegalLinks.TITLE_RES_IDS.get(key);
                // A key with no entry in TITLE_RES_IDS gives an empty title rather than null.
                return label != null ? getApplication().getString(label) : "";
            }
        });

        addresses = Transformations.switchMap(queryInput, new Function<String, LiveData<String>>() {
            @Override
            public LiveData<String> apply(String input) {
                // Each new key builds a fresh ResultLiveData, and switchMap stops observing the
                // previous one, so results for an old key are no longer passed on.
                return searchAddress(input);
            }
        });
    }

    /**
     * @param query the query key
     * @return LiveData with the result for the query.
     */
    private ResultLiveData searchAddress(String query) {
        String sCountryCode = searchClient.findCountryCode(getApplication(), settings.getResidenceCountryName());
        String sDeviceLanguage = Locale.getDefault().getLanguage().toLowerCase();
        String sTargetLanguage = searchClient.findCountryLanguage(getApplication(), sCountryCode);

        // The country code is lowercased for the request but passed unchanged to
        // findCountryLanguage; the device language is lowercased as well.
        return new ResultLiveData(endpoints, query, sCountryCode.toLowerCase(), sDeviceLanguage, sTargetLanguage);
    }


    @Override
    public LiveData<String> getTitle() {
        return labels;
    }

    public LiveData<String> getAddresses() {
        return addresses;
    }

    public void setQuery(String query) {
        queryInput.setValue(query);
    }
}
