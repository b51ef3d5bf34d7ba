/*
 * Precondition that waits for the speech recognizer to finish its current activity. doPrepare
 * attaches a listener to the provider's recognizer. A partial result or an error detaches it and
 * reports ready, while a final result is ignored. It is available only when a recognizer exists,
 * and satisfied when that recognizer is not listening.
 */
package vwg.vw.prerelease.app4entry.precondition;

import vwg.vw.prerelease.app4entry.scheduler.SpeechRecognizer;
import vwg.vw.prerelease.app4entry.scheduler.SpeechSessionProvider;

public class SearchPrecondition extends Precondition {
    private SpeechSessionProvider searchManager;

    private static final String TAG = "k";

    public SearchPrecondition(SpeechSessionProvider searchManager) {
        this.searchManager = searchManager;
    }

    SpeechRecognizer.SpeechListener searchCallback = new SpeechRecognizer.SpeechListener() {
        @Override
        public void onResult(CharSequence result) {
            // ignored
        }

        @Override
        public void onPartialResult(CharSequence partial) {
            String message = "onError: " + partial;
            finishSearch();
        }

        @Override
        public void onError(CharSequence error) {
            String message = "onDone: " + error;
            finishSearch();
        }

        private void finishSearch() {
            stopSearch();
            notifyReady();
        }
    };

    private void startSearch() {
        // Assumes a recognizer exists; isAvailable reports whether that holds before preparation.
        searchManager.getRecognizer().setListener(searchCallback);
    }

    private void stopSearch() {
        // The recognizer is fetched again and null-checked, since it may be gone by the time the
        // search stops.
        SpeechRecognizer recognizer = searchManager.getRecognizer();
        if (recognizer != null) {
            recognizer.removeListener(searchCallback);
        }
    }

    @Override
    public boolean isAvailable() {
        return searchManager.getRecognizer() != null;
    }

    @Override
    public boolean isSatisfied() {
        SpeechRecognizer recognizer = searchManager.getRecognizer();
        return recognizer != null && !recognizer.isListening();
    }

    @Override
    public void doPrepare() {
        startSearch();
    }

    @Override
    public void release() {
        stopSearch();
    }
}
