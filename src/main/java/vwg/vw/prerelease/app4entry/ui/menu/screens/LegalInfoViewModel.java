/*
 * Backs the legal-information screen. It loads the country list on a background thread at
 * construction and, on request, fetches the terms of use and privacy policy for a chosen country.
 * Each text arrives in its own LiveData, and a mediator combines them into one pair only when both
 * hold non-empty text. The chosen residence country is saved to and read from AppSettings.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import android.app.Application;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.example.ltl.LTLEndPoints;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import vwg.vw.prerelease.app4entry.callbacks.TextCallback;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceInfoRepository;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.ltl.CountryConfigLoader;
import vwg.vw.prerelease.app4entry.ltl.fetch.LoadTextTask;
import vwg.vw.prerelease.app4entry.model.settings.ServiceInfoCountry;

public class LegalInfoViewModel extends AndroidViewModel {
    private ServiceInfoRepository serviceInfo = ServiceLocator.get(ServiceInfoRepository.class);
    private AppSettings settings = ServiceLocator.get(AppSettings.class);
    private CountryConfigLoader legalDataSource = new CountryConfigLoader();
    private MutableLiveData<String> termsLive = new MutableLiveData<>();
    private MutableLiveData<String> privacyLive = new MutableLiveData<>();
    private LTLEndPoints endPoints;
    /**
     * This initializer runs after termsLive and privacyLive are assigned because they are declared
     * earlier, and the constructor's addSource calls need both to be non-null.
     */
    private LegalTextsMediator legalPairLive = new LegalTextsMediator();
    private MutableLiveData<List<ServiceInfoCountry>> countriesLive = new MutableLiveData<>();

    private class LegalTextsMediator extends MediatorLiveData<Pair<String, String>> {
        /**
         * Holds the last text received from each source, so whichever text arrives second can form
         * the pair.
         */
        private String terms;
        private String privacy;

        LegalTextsMediator() {
            addSource(termsLive, new Observer<String>() {
                @Override
                public void onChanged(String t) {
                    terms = t;
                    emitIfReady();
                }
            });
            addSource(privacyLive, new Observer<String>() {
                @Override
                public void onChanged(String t) {
                    privacy = t;
                    emitIfReady();
                }
            });
        }

        private void emitIfReady() {
            // Failed or empty loads post an empty string, which this check holds back. After a
            // later reload, the pair may combine one new text with the other's previous value
            // until both arrive.
            if (terms != null && !terms.isEmpty() && privacy != null && !privacy.isEmpty()) {
                setValue(new Pair<>(terms, privacy));
            }
        }
    }

    public LegalInfoViewModel(Application application) {
        super(application);
        // Endpoints are set up before any text task can be created, since loadLegalTexts passes
        // them to each LoadTextTask.
        endPoints = CountryConfigLoader.initialize(application);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postValue is used because this runs off the main thread, and Arrays.asList gives
                // a fixed-size list view over the returned array.
                countriesLive.postValue(Arrays.asList(serviceInfo.getCountries()));
            }
        }).start();
    }

    public LiveData<List<ServiceInfoCountry>> getCountries() {
        return countriesLive;
    }

    public LiveData<Pair<String, String>> getTermsAndPrivacy() {
        return legalPairLive;
    }

    public int getResidenceCountryPosition() {
        return settings.getResidenceCountryPosition();
    }

    public void loadLegalTexts(String key) {
        // The key is mapped to a country code, and that code to the country's own language. Both
        // are sent along with the lowercased device language.
        String countryCode = legalDataSource.findCountryCode(getApplication(), key);
        String language = legalDataSource.findCountryLanguage(getApplication(), countryCode);
        // Two independent tasks run, one per document name. Their callbacks may complete in either
        // order, which is why the mediator waits for both.
        new LoadTextTask(endPoints, "termsOfUse", countryCode.toLowerCase(),
                            Locale.getDefault().getLanguage().toLowerCase(), language, new TextCallback() {
            @Override
            public void onSuccess(String text) {
                termsLive.postValue(text == null ? "" : text);
            }

            @Override
            public void onFailure(Exception e) {
                termsLive.postValue("");
            }
        }).execute();
        new LoadTextTask(endPoints, "privacyPolicy", countryCode.toLowerCase(),
                            Locale.getDefault().getLanguage().toLowerCase(), language, new TextCallback() {
            @Override
            public void onSuccess(String text) {
                privacyLive.postValue(text == null ? "" : text);
            }

            @Override
            public void onFailure(Exception e) {
                privacyLive.postValue("");
            }
        }).execute();
    }

    public void saveResidenceCountry(int position, String countryName) {
        settings.setResidenceCountryPosition(position);
        settings.setResidenceCountryName(countryName);
    }
}
