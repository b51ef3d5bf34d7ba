package vwg.vw.prerelease.app4entry.scheduler;

/**
 * Controller allowing speech session on the app screen.
 */
public interface SpeechSessionProvider {
    interface SpeechSessionListener {
        void onSessionStart();
        /**
         * Hands over the recognizer once the session can accept speech.
         */
        void onSessionReady(SpeechRecognizer recognizer);
    }

    void setSessionListener(SpeechSessionListener listener);
    SpeechRecognizer getRecognizer();
}
