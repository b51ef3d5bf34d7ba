/*
 * Tests that NavigationConsentPresenter loads the privacy policy for the stored residence country.
 * The test runs under a French locale, so the lookup has to fall back to another language. The
 * callback records either the text or the error, and the test waits until one arrives. Teardown
 * closes and drops the text database on a separate thread and waits for that to finish.
 */
package vwg.vw.prerelease.app4entry.ltl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.example.ltl.utils.AbstractLTLdb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.AppRun;

/**
 * The legal texts that navigation's consent shows: the bundled texts are loaded once, then a text is looked up for
 * the residence country in the device language, the country's language, then English.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class LegalTextTest {

    final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeTexts() throws Exception {
        // Runs on its own thread, and get() blocks until the database is closed and its instance
        // dropped, so the next test starts without an open instance.
        Executors.newSingleThreadExecutor().submit(() -> {
            AbstractLTLdb.getDatabase(context).close();
            AbstractLTLdb.destroyInstance();
        }).get();
    }

    @Test
    public void privacyPolicyOfTheResidenceCountryFallsBackToTheDefaultLanguage() {
        // The residence country selects which texts apply; the device language is French, from the
        // test's config.
        ServiceLocator.get(AppSettings.class).store("residence_country_name", "Germany");
        List<String> loaded = new ArrayList<>();

        ServiceLocator.get(NavigationConsentPresenter.class).loadPrivacyPolicy(context, new NavigationConsentPresenter.PolicyLoadCallback() {
            @Override
            public void onSuccess(String result) {
                loaded.add(result);
            }

            @Override
            public void onFailure(Exception e) {
                // Failures are also recorded, so the wait ends and the assertion shows the error
                // instead of the wait hanging.
                loaded.add(e.toString());
            }
        });
        AppRun.await(() -> !loaded.isEmpty());

        // The expected result is the fallback-language policy text.
        assertEquals(List.of("<p>Privacy policy</p>"), loaded);
    }
}
