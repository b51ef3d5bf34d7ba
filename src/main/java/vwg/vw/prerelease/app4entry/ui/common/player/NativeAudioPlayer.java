/*
 * Plays audio tracks through one MediaPlayer, with seek-based fast forward and rewind and volume
 * fades. load prepares asynchronously and onPrepared sets the prepared flag. rewind and
 * fastForward start playback, lower the volume and post a self-repeating seek task until pause,
 * stop, restart, seekTo or another seek cancels it. Fader updates reach the MediaPlayer only while
 * no seek runs.
 */
package vwg.vw.prerelease.app4entry.ui.common.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

import java.util.concurrent.TimeUnit;

public class NativeAudioPlayer implements Player, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	private final String TAG = "NativeAudioPlayer";
	
	private MediaPlayer mediaPlayer;
	private PlaybackListener listener;
	private final Context context;
	private VolumeFader volumeFader;
	private boolean prepared;
	/**
	 * Each 63 ms tick jumps 1000 ms forward or 1063 ms back while playback also advances about 63
	 * ms, so a tick nets about 1063 ms forward or 1000 ms back.
	 */
	private final int forwardStepMs = 1000;
	private final int rewindStepMs = 1063;
	private final int tickIntervalMs = 63;
	private final int idleIntervalMs = 63;
	
	
	/**
	 * Bound to the constructing thread's Looper, so the seek tasks run there and that thread needs
	 * a Looper.
	 */
	private Handler handler = new Handler();
	private boolean seeking;
	private float volume = 1.0f;

	public NativeAudioPlayer(Context context, VolumeFader volumeFader) {
		this.context = context;
		createPlayer();
		this.volumeFader = volumeFader;
		// The fader listener writes to mediaPlayer, so the player is created first.
		bindVolumeFader();
	}

	private void createPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
	}
	
	private void recreatePlayer() {
		releasePlayer();
		createPlayer();
	}

	private void releasePlayer() {
		if(mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Throwable e) {
				String msg = "Error releasing player: " + e;
			}
			
			mediaPlayer = null;
		}
	}
	
	// Repeatedly jumps forward while fast-forwarding.
	private Runnable forwardSeeker = new Runnable() {
		@Override
		public void run() {
			// Before preparation the task just reposts itself and waits; an exception skips the
			// repost, which ends the loop.
			try {
				if(isPrepared()){
					mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + forwardStepMs);
				}
				handler.postDelayed(this, tickIntervalMs);
			} catch(Throwable e) {
			}
		}
	};
	
	// Repeatedly jumps back while rewinding.
	private Runnable rewindSeeker = new Runnable() {
		@Override
		public void run() {
			try {
				if(isPrepared()){
					mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - rewindStepMs);
				}
				handler.postDelayed(this, tickIntervalMs);
			} catch(Throwable e) {
			}
		}
	};

	private void cancelSeeking() {
		handler.removeCallbacks(forwardSeeker);
		handler.removeCallbacks(rewindSeeker);
	}

	private synchronized void setPrepared(boolean pre) {
		this.prepared = pre;
	}

	private void applyVolume(float newVolume) {
		try {
			mediaPlayer.setVolume(newVolume, newVolume);
		} catch (Throwable e) {
			String msg = "Cannot change volume! " + e;
		}
	}

	private void bindVolumeFader() {
		volumeFader.setListener(new VolumeFader.VolumeListener() {
			@Override
			public void onVolumeChanged(float volume) {
				// Fade steps are dropped during a seek so the 0.25 seek level holds.
				if(!seeking) {
					applyVolume(volume);
				}
			}
		});
	}

	// While seeking, the fade is cancelled and the volume is lowered.
	private void setSeeking(boolean isSeeking) {
		this.seeking = isSeeking;
		if(seeking) {
			volumeFader.cancelFade();
		}
		// Leaving a seek restores the last requested volume, not a level a cancelled fade had
		// reached.
		applyVolume(isSeeking ? 0.25f : volume);
	}

	@Override
	public void load(String trackPath) {
		
		// Cleared first so the seek tasks stop seeking while the player is reset and prepared
		// again.
		setPrepared(false);
		mediaPlayer.reset();

		try {
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDataSource(trackPath);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepareAsync();
		} catch(Throwable e) {
			// A failed setup swaps in a fresh MediaPlayer; its listeners are set again by the next
			// load.
			recreatePlayer();

			if (listener != null) {
				listener.onError();
			}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		releasePlayer();
	}

	@Override
	public synchronized boolean isPrepared() {
		return prepared;
	}

	@Override
	public void resume() {
		try {
			// Acts only when not playing; during rewind or fast forward the player is already
			// started, so nothing changes then.
			if(!mediaPlayer.isPlaying()) {
				cancelSeeking();
				
				setSeeking(false);
				mediaPlayer.start();
			}
		} catch(Throwable e) {
		}
	}

	@Override
	public void restart() {
		try {
			cancelSeeking();
			mediaPlayer.seekTo(0);
		} catch(Throwable e) {
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onPlaybackComplete();
		}
	}

	@Override
	public void pause() {
		try {
			if(mediaPlayer.isPlaying()) {
				cancelSeeking();

				setSeeking(false);
				mediaPlayer.pause();
			}
		} catch(Throwable e) {
		}
	}

	@Override
	public void stop() {
		try {
			// Same steps as pause: the track is paused, not stopped, so it stays prepared and
			// keeps its position.
			if(mediaPlayer.isPlaying()) {
				cancelSeeking();

				setSeeking(false);
				mediaPlayer.pause();
			}
		} catch(Throwable e) {
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener  != null) {
			listener.onError();
		}
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		setPrepared(true);
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	@Override
	public void rewind() {
		try {
			cancelSeeking();

			setSeeking(true);
			mediaPlayer.start();

			handler.post(rewindSeeker);
		} catch(Throwable e) {
		}
	}

	@Override
	public void fastForward() {
		try {
			cancelSeeking();

			setSeeking(true);
			mediaPlayer.start();

			handler.post(forwardSeeker);
		} catch(Throwable e) {
		}
	}

	@Override
	public void seekTo(long millisecondsSinceStart) {
		try {
			cancelSeeking();

			mediaPlayer.seekTo((int) millisecondsSinceStart);
		} catch(Throwable e) {
		}
	}

	@Override
	public long setVolumeWithFade(float newVolume, long delayBeforeMs) {
		float origVolume = volume;
		// The new level is stored even during a seek, so setSeeking(false) applies it when the
		// seek ends; meanwhile 0 is returned as no fade runs.
		volume = newVolume;

		String msg = String.format("setVolume %f->%f seekInProgress:%b", origVolume, volume, seeking);
		
		if(!seeking) {
			// The fade starts from the previous requested level; e.g. 1.0 to 0.0 lasts 500 ms at
			// the fader's rate.
			volumeFader.setCurrentVolume(origVolume);
			return volumeFader.fadeTo(newVolume, delayBeforeMs);
		} else {
			return 0L;
		}
	}

	@Override
	public int getPositionSeconds() {
		// Whole seconds, truncated: 2999 ms gives 2.
		return (int) TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition());
	}

	@Override
	public long getPosition() {
		return mediaPlayer.getCurrentPosition();
	}
}
