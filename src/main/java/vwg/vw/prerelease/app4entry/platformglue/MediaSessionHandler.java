/*
 * Connects the app's playback to an Android MediaSession. It publishes playback state and track
 * metadata to the session and turns incoming media-button key events into numbered commands for
 * registered progress listeners. The session is built lazily when the first progress listener is
 * added, starts with an empty state, and hands a MediaController for it to SourceManager. The
 * listener set and the stop counter are static and shared by every instance, while each instance
 * owns its own session. release sends a stop key press and bumps that counter, which makes the
 * button handler consume one stop key-down.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.scheduler.MediaPlaybackListener;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.format.TrackTextHelper;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class MediaSessionHandler implements MediaPlaybackListener {

    private static final String TAG = MediaPlaybackListener.class.getSimpleName();
    /**
     * Copy-on-write, so listeners may be added or removed while a key event is being fanned out.
     */
    private static Set<PlaybackProgressListener> listeners = new CopyOnWriteArraySet<>();

    // counts the stop key events sent by release() that are still to be ignored
    private static boolean ignoreStop;
    private static int ignoreStopCounter = 0;

    private final Context context;
    private MediaSession mediaSession;

    public MediaSessionHandler(Context context) {
        this.context = context;
    }

    /**
     * Fast forward and fast backward count as playing, idle counts as paused, and null or any
     * other value maps to STATE_NONE.
     */
    private int mapPlaybackState(PlaybackState state) {
        int playbackState = android.media.session.PlaybackState.STATE_NONE;

        if (null != state) {
            switch (state) {
                case FAST_BACKWARD:
                case FAST_FORWARD:
                case PLAY:
                    playbackState = android.media.session.PlaybackState.STATE_PLAYING;
                    break;
                case PAUSE:
                case IDLE:
                    playbackState = android.media.session.PlaybackState.STATE_PAUSED;
                    break;
                case STOP:
                    playbackState = android.media.session.PlaybackState.STATE_STOPPED;
                    break;
            }
        }

        return playbackState;
    }

    /**
     * Advertised on every state update, so controllers see the same transport buttons whatever the
     * current state.
     */
    private long getSupportedActions() {
        long actions = android.media.session.PlaybackState.ACTION_STOP |
                android.media.session.PlaybackState.ACTION_PAUSE |
                android.media.session.PlaybackState.ACTION_PLAY |
                android.media.session.PlaybackState.ACTION_REWIND |
                android.media.session.PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                android.media.session.PlaybackState.ACTION_SKIP_TO_NEXT |
                android.media.session.PlaybackState.ACTION_FAST_FORWARD |
                android.media.session.PlaybackState.ACTION_SEEK_TO |
                android.media.session.PlaybackState.ACTION_PLAY_PAUSE;
        return actions;
    }

    /**
     * Numbers commands 1 to 8 in the order play/pause, play, pause, stop, next, previous, fast
     * forward, rewind. A 0 marks an unknown key, so the caller leaves it to the default handling.
     */
    private static int mapKeyCodeToCommand(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                return 1;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                return 2;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return 3;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                return 4;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return 5;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return 6;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                return 7;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
                return 8;

            default:
                return 0;
        }
    }

    private static void resetIgnoreStop(int keyCode) {
        if (ignoreStop) {
            return;
        }
        ignoreStop = false;
    }

    /**
     * Returns true when the event was consumed, either swallowed as a suppressed stop or delivered
     * to the listeners. Returns false for other intents and unmapped keys.
     */
    private static boolean handleMediaButtonIntent(Intent mediaButtonIntent) {
        final String action = mediaButtonIntent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            final KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            final int keyCode = keyEvent.getKeyCode();
            final int keyEventAction = keyEvent.getAction();

            // Worked case: one release() leaves the counter at 1, so its stop key-down is consumed
            // here and the counter drops to 0. The matching key-up then finds the counter at 0 and
            // goes to the listeners as command 4 with state 1.
            ignoreStop = ignoreStopCounter > 0;

            String.format("ACTION_MEDIA_BUTTON keycode:%s action:%d ignoreStop:%b", KeyEvent.keyCodeToString(keyCode), keyEventAction, ignoreStop);
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP &&
                    ignoreStop && keyEventAction == KeyEvent.ACTION_DOWN) {
                ignoreStopCounter--;
                return true;
            }

            resetIgnoreStop(keyCode);

            // Key-down maps to 0, and every other action, including key-up, maps to 1.
            final int keyState = (keyEventAction == KeyEvent.ACTION_DOWN) ? 0 : 1;
            int id = MediaSessionHandler.mapKeyCodeToCommand(keyCode);
            if (id > 0) {
                for (PlaybackProgressListener listener : listeners) {
                    listener.onProgress(id, keyState);
                }
                return true;
            }
        }
        return false;
    }

    private void initMediaSession() {
        // Guarded so repeated addProgressListener calls reuse the existing session.
        if (mediaSession == null) {
            Class targetClass = MediaSessionHandler.class;

            mediaSession = new MediaSession(context, targetClass.getPackage().getName());

            mediaSession.setCallback(new MediaSession.Callback() {
                @Override
                public boolean onMediaButtonEvent(final Intent mediaButtonIntent) {
                    // Unhandled buttons fall back to the framework's default callback handling.
                    if (!handleMediaButtonIntent(mediaButtonIntent)) {
                        return super.onMediaButtonEvent(mediaButtonIntent);
                    }
                    return true;
                }
            });
            // The flags and setActive let this session receive media buttons and transport
            // controls before any playback starts.
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setActive(true);

            // Publishes an initial STATE_NONE with position -1 and no metadata, since the null
            // state and null track take the empty branches.
            onPlaybackUpdate(null, null, -1L);

            // The controller is built from this session's token, so SourceManager drives this same
            // session.
            MediaController mediaController = new MediaController(context, mediaSession.getSessionToken());
            ServiceLocator.get(SourceManager.class).setController(mediaController);
        }
    }

    private void dispatchMediaKeyEvents() {
        // sends a stop key press through the audio manager
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP));
    }

    private void updateMetadata(Track track) {
        setMetadata(track);
    }

    private void setMetadata(Track track) {
        // Metadata updates that arrive before the session exists are dropped.
        if (mediaSession != null) {
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            String artist = TrackTextHelper.getArtistName(track);
            // Artist is written under both the artist and author keys, and title under both title
            // and display title, so readers using either key see the same text.
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, artist);
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_AUTHOR, artist);
            String title = TrackTextHelper.getTitle(track);
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, title);
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, title);
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_ALBUM, TrackTextHelper.getAlbumName(track));
            metadataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, TrackTextHelper.getDuration(track));
            MediaMetadata metaData = metadataBuilder.build();
            mediaSession.setMetadata(metaData);
        }
    }

    private void start() {
        initMediaSession();
    }

    private void deactivate() {
        onDeactivate();
    }

    private void onDeactivate() {
    }

    private void updatePlaybackState(PlaybackState state, long currentPosition) {
        if (null == mediaSession) {
            return;
        }

        // A PLAY update reactivates an inactive session. Other states leave the active flag as it
        // is.
        if (PlaybackState.PLAY == state && !mediaSession.isActive()) {
            mediaSession.setActive(true);
        }

        android.media.session.PlaybackState.Builder playbackBuilder = new android.media.session.PlaybackState.Builder().setActions(getSupportedActions());

        // Speed 1.0 with the current elapsed-realtime stamp lets controllers extrapolate the
        // position from currentPosition while playing.
        playbackBuilder.setState(mapPlaybackState(state), currentPosition, 1.0f, SystemClock.elapsedRealtime());

        mediaSession.setPlaybackState(playbackBuilder.build());
    }

    @Override
    public void removeProgressListener(PlaybackProgressListener listener) {
        listeners.remove(listener);
        if (listeners.size() == 0) {
            deactivate();
        }
    }

    @Override
    public void release() {
        ignoreStop = true;
        // A counter rather than a flag, so several quick releases each swallow their own stop
        // key-down.
        ignoreStopCounter++;

        dispatchMediaKeyEvents();
    }

    @Override
    public void onPlaybackUpdate(PlaybackState state, Track track, long currentPosition) {
        updatePlaybackState(state, currentPosition);
        if (track != null) {
            updateMetadata(track);
        }
    }

    @Override
    public void addProgressListener(PlaybackProgressListener listener) {
        listeners.add(listener);
        start();
    }
}
