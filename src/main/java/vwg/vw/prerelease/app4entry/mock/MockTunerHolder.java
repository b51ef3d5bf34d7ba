/*
 * Creates one shared tuner when the class is first used and takes its band, station and radio text
 * from MockStationList's first entry. getTuner always returns that instance.
 */
package vwg.vw.prerelease.app4entry.mock;

import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.Tuner;

public class MockTunerHolder {

    private static Tuner tuner;

    static {
        tuner = new Tuner("tunerId", "tuner", "tuner/01");
        Station station0 = MockStationList.getStations().get(0);
        tuner.currentBand = station0.band;
        tuner.currentStation = station0;
        tuner.radioText = station0.radioText;
    }

    public static Tuner getTuner() {
        return tuner;
    }
}
