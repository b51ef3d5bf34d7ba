/*
 * Contract for starting speech listening with a listener for final results, partial results and
 * errors, plus checks for locale support and for whether a result is a recognized command.
 */
package vwg.vw.prerelease.app4entry.scheduler;

import java.util.Locale;

/**
 * Speech recognizer.
 */
public interface SpeechRecognizer {
    public interface SpeechListener {
        void onResult(CharSequence result);
        void onPartialResult(CharSequence partialResult);

        void onError(CharSequence error);
    }

    void startListening();

    boolean isListening();

    void setListener(SpeechListener listener);

    void removeListener(SpeechListener listener);

    boolean isLocaleSupported(Locale locale);

    boolean isCommandRecognized(CharSequence result);
}
