/*
 * Holds long-lasting music-stream audio focus for a service and reports focus changes to
 * registered listeners. Focus is requested lazily the first time isActive finds it missing. The
 * shared hasFocus flag is then kept current by the focus callback and cleared by start, which
 * gives focus up. isConnected is separate: it only checks that the audio mode is normal, so a call
 * or ringtone mode reads as not connected.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.media.AudioManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.scheduler.ServiceStateController;

public class AudioFocusController implements ServiceStateController {

    private static final String TAG = ServiceStateController.class.getSimpleName();
    private final AudioManager audioManager;
    private Set<ServiceStateListener> listeners = new CopyOnWriteArraySet<>();
    private boolean hasFocus;

    /**
     * Only a permanent loss resets listeners. A gain reports true, and a transient loss, with or
     * without ducking, reports false through onStateChanged.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int result) {
            hasFocus = result == AudioManager.AUDIOFOCUS_GAIN;
            boolean reset = result == AudioManager.AUDIOFOCUS_LOSS;

            String.format("Audio focus changed hasFocus:%b result:%d", hasFocus, result);

            for (ServiceStateListener listener : listeners) {
                if (reset) {
                    listener.onStateReset();
                } else {
                    listener.onStateChanged(hasFocus);
                }
            }
        }
    };

    public AudioFocusController(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void start() {
        // Abandoned whether or not focus is still held, so after a loss, when hasFocus is already
        // false, the listener is unregistered from the audio manager too.
        // cleanup
        audioManager.abandonAudioFocus(focusListener);
        hasFocus = false;
    }

    @Override
    public boolean isActive() {
        boolean hasAudioFocus;

        // While focus is held no new request is made, so repeated polls cost nothing until a
        // change callback or start clears the flag.
        if (hasFocus) {
            return hasFocus;
        }

        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        hasFocus = hasAudioFocus;
        String.format("Audio focus granted:%b result:%d", hasAudioFocus, result);

        return hasFocus;
    }

    @Override
    public boolean isConnected() {
        return audioManager.getMode() == AudioManager.MODE_NORMAL;
    }

    @Override
    public void addStateListener(ServiceStateListener listener) {
        listeners.add(listener);
    }
}
