/*
 * Precondition that waits for a speech session and succeeds only if its recognizer supports the
 * current locale or, failing that, English. Preparing installs a session listener on the provider.
 * The listener then calls notifyReady or notifyFailed, which ends the preparation started by
 * Precondition.prepare. It counts as satisfied whenever the provider already has a recognizer,
 * without checking the locale.
 */
package vwg.vw.prerelease.app4entry.precondition;

import java.util.Locale;

import vwg.vw.prerelease.app4entry.scheduler.LocaleProvider;
import vwg.vw.prerelease.app4entry.scheduler.SpeechRecognizer;
import vwg.vw.prerelease.app4entry.scheduler.SpeechSessionProvider;

public class LocaleSearchPrecondition extends Precondition {
    private SpeechSessionProvider searchManager;

    private LocaleProvider localeProvider;
    private static final String TAG = "j";

    public LocaleSearchPrecondition(SpeechSessionProvider searchManager, LocaleProvider localeProvider) {
        this.searchManager = searchManager;
        this.localeProvider = localeProvider;
    }

    private void startSearch() {
        searchManager.setSessionListener(new SpeechSessionProvider.SpeechSessionListener() {
            @Override
            public void onSessionStart() {
                notifyFailed();
            }

            @Override
            public void onSessionReady(SpeechRecognizer recognizer) {
                if (!supportsLocale(recognizer)) {
                    recognizer = null;
                }
                if (recognizer != null) {
                    notifyReady();
                } else {
                    notifyFailed();
                }
            }

            private boolean supportsLocale(SpeechRecognizer remote) {
                // Example: if the provider's locale is unsupported but English is supported, the
                // check returns true.
                boolean supported = remote.isLocaleSupported(localeProvider.getLocale());
                if (!supported) {
                    supported = remote.isLocaleSupported(DEFAULT_LOCALE);
                }
                return supported;
            }
        });
    }

    @Override
    public boolean isSatisfied() {
        return searchManager.getRecognizer() != null;
    }

    @Override
    public void doPrepare() {
        startSearch();
    }

    @Override
    public void release() {
    }

    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
}
