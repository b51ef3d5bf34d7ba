/*
 * Mirrors the mixer's audio bindings into AudioMixerPresenter. publishCurrentState queues an
 * AudioBindingsRequest, and each non-null list of bindings parsed from /mixer/bindings/ is passed
 * to setBindings.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.AudioBindingParser;
import vwg.vw.prerelease.app4entry.request.mixer.AudioBindingsRequest;
import vwg.vw.prerelease.app4entry.model.mixer.AudioBinding;

public class AudioBindingsSubscription extends
		ListResponseHandler<AudioBinding> {

	private static final String PATH = "/mixer/bindings/";
	/**
	 * getFieldNames returns this shared array, so every instance reports the same three binding
	 * attributes.
	 */
	private static final String[] FIELD_NAMES = new String[] { "muted",
			"output", "source" };
	/**
	 * Up to 100 bindings per page, starting at offset 0.
	 */
	private static final int PAGE_SIZE = 100;

	public AudioBindingsSubscription() {
		super(new AudioBindingParser(), PATH, 0, PAGE_SIZE);
	}

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	@Override
	public void publishCurrentState() {
		AudioBindingsRequest request = AudioBindingsRequest.create();
		ActionExecutor executor = ServiceLocator
				.get(ActionExecutor.class);
		executor.submitQueued(request);
	}

	@Override
	public void onEvent(String subpath, List<AudioBinding> bindings) {
		// Null lists are skipped, but an empty list is still forwarded to setBindings.
		if (bindings != null) {
			ServiceLocator.get(AudioMixerPresenter.class)
					.setBindings(bindings);
		}
	}
}
