/*
 * Fetches the mixer outputs from "/mixer/outputs/" with AudioOutputParser and passes a single
 * output to the AudioMixerPresenter. Two hooks dispatch. onPostExecute sends a freshly built
 * output whose only set field is a fixed sound label. onAfter sends the first parsed output. The
 * presenter is looked up through ServiceLocator on each dispatch.
 */
package vwg.vw.prerelease.app4entry.request.mixer;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.AudioOutputParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.model.mixer.AudioOutput;
import vwg.vw.prerelease.app4entry.model.mixer.SoundLabelType;

public class AudioOutputsRequest extends JsonAction<AudioOutput> {

    private AudioOutputsRequest(String url, ModelParser<AudioOutput> parser) {
        super(url, parser, true);
    }

    public static AudioOutputsRequest create() {
        String url = "/mixer/outputs/";
        ModelParser<AudioOutput> parser = new AudioOutputParser();
        return new AudioOutputsRequest(url, parser);
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        // A new object is built on every call, so nothing but soundLabel is set on what the
        // presenter receives.
        AudioOutput output = new AudioOutput();
        // In mock mode a placeholder output with a fixed sound label is dispatched.
        output.soundLabel = SoundLabelType.BEATS;
        ServiceLocator.get(AudioMixerPresenter.class).dispatchOutput(output);
    }

    @Override
    public void onAfter() {
        super.onAfter();

        List<AudioOutput> items = getItems();
        // Only the first element is used: three parsed outputs send just items.get(0), and a null
        // or empty list leaves dispatchOutput uncalled.
        if (items != null && !items.isEmpty()) {
            ServiceLocator.get(AudioMixerPresenter.class).dispatchOutput(items.get(0));

        }

    }

}
