/*
 * Adapts Android's TextToSpeech engine to the speech session interfaces. setSessionListener starts
 * one engine creation at a time, and its init callback is reposted to a Handler. On success a
 * TtsSpeaker is created and handed to the listener; otherwise onSessionStart is called. TtsSpeaker
 * speaks text with QUEUE_FLUSH, remembers the last text, and fans the engine's utterance callbacks
 * out to registered listeners on the Handler's thread. startListening shuts the engine down, after
 * which getRecognizer returns null.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.scheduler.SpeechRecognizer;
import vwg.vw.prerelease.app4entry.scheduler.SpeechSessionProvider;

/**
 * Speech session provider which depends on Android's Text To Speech engine.
 */
public class TextToSpeechEngine implements SpeechSessionProvider {
    private static final String tag = SpeechSessionProvider.class.getSimpleName();

    private final Context context;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so construction must
     * happen on a thread that has a Looper. All reposted callbacks run there.
     */
    private final Handler handler = new Handler();

    private TextToSpeech tts;
    private boolean initializing;
    private TtsSpeaker speaker;

    public TextToSpeechEngine(Context context) {
        this.context = context;
    }

    @Override
    public void setSessionListener(SpeechSessionListener listener) {
        // A call made while initialization is in progress is dropped, and its listener is never
        // notified. Once init has finished, a new call creates a fresh engine and replaces tts.
        if (initializing) return;
        initializing = true;
        tts = new TextToSpeech(context, (status) -> postInit(listener, status));
    }

    private void postInit(SpeechSessionListener listener, int status) {
        handler.post(() -> onInit(status, listener));
    }

    private void onInit(int status, SpeechSessionListener listener) {
        // The flag is cleared before the listener runs, so the listener may call
        // setSessionListener again.
        initializing = false;
        if (status == TextToSpeech.SUCCESS) {
            // speaker is assigned before the listener sees it, so getRecognizer already returns it
            // inside onSessionReady.
            listener.onSessionReady(speaker = new TtsSpeaker(tts, handler));
        } else {
            // A failed init leaves speaker as it was, which is null if no earlier init succeeded.
            listener.onSessionStart();
        }
    }

    @Override
    public SpeechRecognizer getRecognizer() {
        return speaker != null && speaker.isReady() ? speaker : null;
    }

    /**
     * Initialized TTS wrapper.
     */
    private static class TtsSpeaker implements SpeechRecognizer {

        private TextToSpeech tts;
        private final Handler handler;
        /**
         * Iteration works on a snapshot, so listeners may add or remove themselves during
         * dispatch. Adding the same listener twice has no effect.
         */
        private final Set<SpeechListener> listeners = new CopyOnWriteArraySet<>();

        private CharSequence lastText;

        public TtsSpeaker(TextToSpeech tts, Handler handler) {
            this.tts = tts;
            this.handler = handler;
            // Engine callbacks are reposted to the handler, so lastText and the listener set are
            // handled on the handler's thread.
            this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onStart(String utteranceId) {
                    handler.post(() -> handleStart(utteranceId));
                }

                private void handleStart(String utteranceId) {
                    for (SpeechListener listener : listeners) {
                        // Sends the text of the most recent speak call at handling time, which may
                        // belong to a different utterance than utteranceId.
                        listener.onResult(lastText);
                    }
                }

                @Override
                public void onDone(String utteranceId) {
                    handler.post(() -> handleDone(utteranceId));
                }

                private void handleDone(String utteranceId) {
                    // lastText is cleared before dispatch, so every listener receives null and
                    // isListening turns false.
                    lastText = null;
                    for (SpeechListener listener : listeners) {
                        listener.onError(lastText);
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    handler.post(() -> handleError(utteranceId));
                }

                private void handleError(String utteranceId) {
                    lastText = null;
                    for (SpeechListener listener : listeners) {
                        listener.onPartialResult(lastText);
                    }
                }

            });
        }

        private int speakInternal(CharSequence text, String utteranceId) {
            Bundle params = new Bundle();
            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            // QUEUE_FLUSH drops whatever is speaking or queued. The id is set both in the bundle
            // and as an argument, and the result is SUCCESS or ERROR.
            return tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
        }

        @Override
        public void startListening() {
            // After shutdown, tts is null, so isReady and getRecognizer stop offering this
            // speaker. A repeated call returns early.
            if (tts == null) return;
            tts.shutdown();
            tts = null;
        }

        @Override
        public boolean isCommandRecognized(CharSequence text) {
            lastText = text;
            // The text itself serves as the utterance id, so speaking the same text twice reuses
            // one id.
            int result = speakInternal(text, text.toString());
            String message = String.format("speak \"%s\" result:%d", text, result);
            return result == TextToSpeech.SUCCESS;
        }

        @Override
        public boolean isListening() {
            return lastText != null;
        }

        @Override
        public void setListener(SpeechListener listener) {
            listeners.add(listener);
        }

        @Override
        public boolean isLocaleSupported(Locale locale) {
            try {
                int result = tts.setLanguage(locale);
                String message = String.format("setLanguage: %s result:%d", locale, result);
                // setLanguage also switches the engine's language as a side effect. LANG_AVAILABLE
                // and the higher country-level codes count as supported. The negative missing-data
                // and not-supported codes do not.
                return result >= TextToSpeech.LANG_AVAILABLE;
            } catch (IllegalArgumentException exc) {
                String message = "setLanguage exception: " + exc;
                return false;
            }
        }

        @Override
        public void removeListener(SpeechListener listener) {
            listeners.remove(listener);
        }

        public boolean isReady() {
            return tts != null;
        }
    }
}
