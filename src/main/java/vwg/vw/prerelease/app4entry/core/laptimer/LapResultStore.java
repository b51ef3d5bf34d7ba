/*
 * Stores the list of lap results as one JSON string under the "lapResults" key of the app
 * settings, using Gson in both directions; each save replaces the whole stored list.
 */
package vwg.vw.prerelease.app4entry.core.laptimer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.laptimer.LapResult;

public class LapResultStore {


    private AppSettings storage;
    private Gson gson ;

    public LapResultStore() {
        gson  = new Gson();
        storage = ServiceLocator.get(AppSettings.class);
    }

    public List<LapResult> loadLapResults() {
        String nothString = storage.getStringValue("lapResults");
        // A missing or empty stored value gives a new empty list rather than null.
        if(!StringUtils.isEmpty(nothString)){
            // The TypeToken keeps the generic element type so Gson builds LapResult objects
            // instead of untyped maps; the result is copied into an ArrayList so callers get a
            // list they can change.
            Type typeOfT = new TypeToken<List<LapResult>>(){}.getType();
            return new ArrayList<>(gson.fromJson(nothString, typeOfT));
        } else {
            return new ArrayList<>();
        }
    }

    public void saveLapResults( List<LapResult> lapResults) {
        String nothString =gson.toJson(lapResults);
        storage.store("lapResults", nothString);
    }

}
