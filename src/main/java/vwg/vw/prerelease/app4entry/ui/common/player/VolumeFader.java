/*
 * Fades a volume level linearly with one reusable ValueAnimator and reports each step to a
 * listener. fadeTo sets the target and restarts the animator from the current level, which
 * setCurrentVolume can move first. cancelFade halts a fade at whatever level it reached.
 */
package vwg.vw.prerelease.app4entry.ui.common.player;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class VolumeFader {
	private float volume;
	private float targetVolume;

	private float volumePerSecond = 2f;
	private long fullFadeMs = 1000;
	private ValueAnimator animator;
	private VolumeListener listener;

	private long fadeDurationFor(float currentVolume, float targetVolume) {
		// Duration grows with distance at 2 volume units per 1000 ms; e.g. 0.2 to 1.0 gives
		// round(0.8 / 2 * 1000) = 400 ms, and equal levels give 0.
		return Math.round((Math.abs(targetVolume - currentVolume) / volumePerSecond) * fullFadeMs);
	}

	private void ensureAnimator() {
		if (animator != null) {
			return;
		}
		
		animator = new ValueAnimator();
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Keeping the animated value in volume makes the next fade start where this one
				// stopped.
				volume = animatedValue(animation);
				notifyVolume(volume);
			}

			private float animatedValue(ValueAnimator animation) {
				return (Float) animation.getAnimatedValue();
			}
		});
	}

	private void notifyVolume(float volume) {
		if (listener != null) {
			listener.onVolumeChanged(volume);
		}
	}

	private long startFade(long millisBeforeFade) {
		ensureAnimator();
		// Cancelling first stops any running fade before its values are replaced.
		cancelFade();

		long fadeDuration = fadeDurationFor(volume, targetVolume);

		animator.setStartDelay(millisBeforeFade);
		animator.setDuration(fadeDuration);
		animator.setFloatValues(volume, targetVolume);
		animator.start();

		return fadeDuration;
	}

	public long fadeTo(float targetVolume, long delay) {
		this.targetVolume = targetVolume;
		return startFade(delay);
	}

	public void setCurrentVolume(float volume) {
		this.volume = volume;
	}

	public void cancelFade() {
		if(animator != null) {
			animator.cancel();
		}
	}

	public void setListener(VolumeListener listener) {
		this.listener = listener;
	}

	public interface VolumeListener {
		void onVolumeChanged(float volume);
	}
}
