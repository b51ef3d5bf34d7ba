/*
 * Passes each non-null list of audio sources parsed from /mixer/audiosources/ to
 * AudioMixerPresenter.setSources, using a parser that the caller supplies.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.AudioSourceParser;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;

public class AudioSourcesSubscription extends
		ListResponseHandler<AudioSource> {

	private static final String PATH = "/mixer/audiosources/";
	/**
	 * Each source is described by only two fields, its name and whether it is muted.
	 */
	private static final String[] FIELD_NAMES = new String[] { "name", "muted" };
	private static final int PAGE_SIZE = 100;
	
	public AudioSourcesSubscription(AudioSourceParser parser) {
		super(parser, PATH, 0, PAGE_SIZE);
	}

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	/**
	 * No initial fetch is queued, so the presenter has no sources until the first event arrives.
	 */
	@Override
	public void publishCurrentState() {
	}

	@Override
	public void onEvent(String subpath, List<AudioSource> sources) {
		if (sources != null) {
			ServiceLocator.get(AudioMixerPresenter.class)
					.setSources(sources);
		}
	}
}
