/*
 * Forwards each non-null audio positioner, parsed at a path the caller gives, to
 * AudioMixerPresenter.updatePositioner.
 */
package vwg.vw.prerelease.app4entry.subscription;

import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.AudioPositionerParser;
import vwg.vw.prerelease.app4entry.model.mixer.AudioPositioner;

public class AudioPositionerSubscription extends
		JsonParsingRequest<AudioPositioner> {

	public AudioPositionerSubscription(String path,
			AudioPositionerParser parser) {
		super(parser, path, 0, 100);
	}

	/**
	 * Nothing is requested up front, so the presenter learns about the positioner only when an
	 * event arrives.
	 */
	@Override
	public void publishCurrentState() {
	}

	@Override
	public void onEvent(String subpath, AudioPositioner value) {
		if (value != null) {
			final AudioMixerPresenter mixerService = ServiceLocator
					.get(AudioMixerPresenter.class);
			mixerService.updatePositioner(value);
		}
	}
}
