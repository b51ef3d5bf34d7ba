/*
 * Selects a radio station. onStart makes the station current on the RadioTunerController and keeps
 * a copy of the tuner. The request posts that copy's current station id to the tuner's URI.
 * onPostExecute then writes the station's radio text into the copy and hands it back to the
 * controller. The tuner field is only assigned in onStart, so getRequestBody, getUri and
 * onPostExecute depend on onStart having run first.
 */
package vwg.vw.prerelease.app4entry.viwi.action.radio;

import static vwg.vw.prerelease.app4entry.core.AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.Tuner;
import vwg.vw.prerelease.app4entry.model.ViwiObject;

public class SelectStationAction extends HttpAction {
    
    Station station;
    private Tuner tuner;
    
    public SelectStationAction(Station station) {
        this.station = station;
    }

    @Override
    protected String getRequestBody() {
        try {
            JSONObject json = new JSONObject();
            ViwiObject vo = tuner.currentStation;
            // When the copied tuner's current station is the Station.NULL object,
            // DefaultValues.UNKNOWN_ID is sent instead of an id.
            json.put("station", (vo != Station.NULL) ? vo.id : DefaultValues.UNKNOWN_ID);
            return json.toString();
        }
        catch (JSONException e) {
            throw new AppException(VIWI_REQUEST_CREATE_ERROR, e);
        }
    }

    /**
     * Sets the selected station and keeps a copy of the tuner for the request.
     */
    @Override
    public void onStart() {
        RadioTunerController sc = ServiceLocator.get(RadioTunerController.class);
        sc.setCurrentStation(station);
        tuner = sc.copyTuner();
    }

    @Override
    protected int defaultMaxAttempts() {
        return 1;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected URI getUri() {
        return URI.create(tuner.uri);
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public String toString() {
        return String.format("%s[station:%s]", SelectStationAction.class.getSimpleName(), station);
    }

    @Override
    public void onPostExecute() {
        // The superclass step runs before the tuner copy is updated and published.
        super.onPostExecute();
        // The radio text comes from the selected station object, not from the controller's state.
        tuner.radioText = station.radioText;
        ServiceLocator.get(RadioTunerController.class).setTuner(tuner);
    }

}
