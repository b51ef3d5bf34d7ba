/*
 * Playback contract implemented by NativeAudioPlayer: load a track, control playback and seeking,
 * fade volume, read the position, and receive completion, error and prepared events through
 * PlaybackListener.
 */
package vwg.vw.prerelease.app4entry.ui.common.player;

public interface Player {
	public void load(String path);
	public void resume();
	public void pause();
	public void stop();
	public void rewind();
	public void fastForward();
	public void restart();
	public long setVolumeWithFade(float newVolume, long delayBeforeMs);
	public int  getPositionSeconds();
	public long getPosition();
	
	public void seekTo(long millisecondsSinceStart);
	
	public boolean isPrepared();
	
	public void setListener(PlaybackListener listener);
	
	public interface PlaybackListener {
		public void onPlaybackComplete();
		public void onError();
		public void onPrepared();
	}
}
