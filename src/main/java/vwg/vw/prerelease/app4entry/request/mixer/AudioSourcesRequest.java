/*
 * Fetches the audio sources from "/mixer/audiosources/" with AudioSourceParser and passes the
 * parsed list to the AudioMixerPresenter's setSources. CreateAudioSourceRequest posts to the same
 * path to add one source.
 */
package vwg.vw.prerelease.app4entry.request.mixer;

import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.AudioSourceParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;

public class AudioSourcesRequest extends JsonAction<AudioSource> {

    private AudioSourcesRequest(String url, ModelParser<AudioSource> parser) {
        super(url, parser, true);
    }

    public static AudioSourcesRequest create() {
        String url = "/mixer/audiosources/";
        ModelParser<AudioSource> parser = new AudioSourceParser();
        return new AudioSourcesRequest(url, parser);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // The whole parsed list goes to setSources with no null or empty check.
        ServiceLocator.get(AudioMixerPresenter.class).setSources(getItems());
    }

}
