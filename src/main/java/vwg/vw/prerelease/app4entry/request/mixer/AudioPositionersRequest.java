/*
 * Fetches the audio positioners from "/mixer/positioners" with AudioPositionerParser and gives a
 * list to the AudioMixerPresenter. Both hooks call setPositioners, each with different data.
 * onAfter hands over the parsed items. onPostExecute hands over a one-element list built by
 * createDefaultPositioner.
 */
package vwg.vw.prerelease.app4entry.request.mixer;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.AudioPositionerParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.model.mixer.AudioPositioner;

public class AudioPositionersRequest extends JsonAction<AudioPositioner> {
    /**
     * Static and not final, so a reassignment changes the URL for every later create() call.
     */
    private static String path = "/mixer/positioners";

    private AudioPositionersRequest(String url, ModelParser<AudioPositioner> parser) {
        super(url, parser, true);
    }

    public static AudioPositionersRequest create() {
        String url = path;
        ModelParser<AudioPositioner> parser = new AudioPositionerParser();
        return new AudioPositionersRequest(url, parser);
    }

    /**
     * Builds a positioner with balance 70, name "2 speakers" and the literal strings "uri" and
     * "id". Each call returns a new object, so the presenter never shares it with an earlier list.
     */
    private AudioPositioner createDefaultPositioner() {
        AudioPositioner positioner = new AudioPositioner();
        positioner.balance = 70;
        positioner.uri = "uri";
        positioner.name = "2 speakers";
        positioner.id = "id";
        return positioner;
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        List<AudioPositioner> positioners = new ArrayList<AudioPositioner>();
        positioners.add(createDefaultPositioner());
        // Mock mode's stand-in for the parsed list that onAfter sets in live mode.
        ServiceLocator.get(AudioMixerPresenter.class).setPositioners(positioners);

    }

    @Override
    public void onAfter() {
        super.onAfter();
        // The parsed list goes to setPositioners with no null or empty check, unlike the
        // first-item dispatch that AudioOutputsRequest uses.
        ServiceLocator.get(AudioMixerPresenter.class).setPositioners(getItems());

    }

}
