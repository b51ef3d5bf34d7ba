/*
 * Fetches the mixer bindings from "/mixer/bindings/" with AudioBindingParser and hands the parsed
 * list to the AudioMixerPresenter found through ServiceLocator. Instances come only from create(),
 * because the constructor is private.
 */
package vwg.vw.prerelease.app4entry.request.mixer;

import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.AudioBindingParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.model.mixer.AudioBinding;

public class AudioBindingsRequest extends JsonAction<AudioBinding> {

    private AudioBindingsRequest(String url, ModelParser<AudioBinding> parser) {
        super(url, parser, true);
    }

    public static AudioBindingsRequest create() {
        String url = "/mixer/bindings/";
        ModelParser<AudioBinding> parser = new AudioBindingParser();
        return new AudioBindingsRequest(url, parser);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // getItems() is passed on unchanged with no null or empty check, so an empty parsed list
        // reaches setBindings as is.
        ServiceLocator.get(AudioMixerPresenter.class).setBindings(getItems());
    }

}
