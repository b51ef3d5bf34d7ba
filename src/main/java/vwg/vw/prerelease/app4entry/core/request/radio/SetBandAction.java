/*
 * POSTs a band change to the current tuner. onStart first records the requested band name in the
 * RadioTunerController and then takes a copy of its tuner. getUri and getRequestBody then read the
 * uri and the current band from that copy.
 */
package vwg.vw.prerelease.app4entry.core.request.radio;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Tuner;

public class SetBandAction extends HttpAction {

    private BandName bandName;
	private Tuner tuner;

	public SetBandAction(BandName bName) {
		this.bandName = bName;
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
	protected String getRequestBody() {
		try {
			JSONObject json = new JSONObject();
			Band band = tuner.currentBand;
			// When the copied tuner's band is Band.NULL, the body is the empty object {}.
			if (band != Band.NULL){
				json.put("band", band.id);
			}
			return json.toString();
		} catch (JSONException e) {
			throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR, e);
		}
	}

	@Override
	public void onStart() {
		RadioTunerController controller = ServiceLocator.get(RadioTunerController.class);
        controller.setCurrentBandName(bandName);
		// The copy is taken after the name is set, so it holds whatever setCurrentBandName
		// changed. getUri and getRequestBody need onStart to have run, or tuner is still null.
		tuner =controller.copyTuner();
	}

	@Override
	protected int defaultMaxAttempts() {
		return 1;
	}

	@Override
	public String toString() {
		// Example: for a band name that prints as FM this gives "SetBandAction[bandName:FM]".
		return String.format("%s[bandName:%s]", SetBandAction.class.getSimpleName(), bandName);
	}

	@Override
	public boolean isUnique() {
		return true;
	}

}
