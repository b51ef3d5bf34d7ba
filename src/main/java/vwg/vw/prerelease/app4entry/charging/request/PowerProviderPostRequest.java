/*
 * Sends one changed power provider to its own URI as a single-attempt POST. When the original
 * provider is given, only the differences are written to the JSON body; otherwise the provider's
 * times are written. The presenter is given the updated provider in onStart rather than from a
 * response, and onPostExecute writes it into the sample data list.
 */
package vwg.vw.prerelease.app4entry.charging.request;

import java.net.URI;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.json.ETimerPowerProviderParser;
import vwg.vw.prerelease.app4entry.mock.TimerSampleData;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;

public class PowerProviderPostRequest extends HttpAction {

    /**
     * Null when the one-argument constructor is used, which selects the times-only body in
     * getRequestBody.
     */
    private ETimerPowerProvider originalPowerProvider;
    private ETimerPowerProvider powerProvider;

    public PowerProviderPostRequest(ETimerPowerProvider updatedPowerProvider) {
        this.powerProvider = updatedPowerProvider;
    }

    public PowerProviderPostRequest(ETimerPowerProvider originalPowerProvider, ETimerPowerProvider updatedPowerProvider) {
        this.originalPowerProvider = originalPowerProvider;
        this.powerProvider = updatedPowerProvider;
    }

    /**
     * A single attempt, so a failed POST is not retried by the base action.
     */
    @Override protected int defaultMaxAttempts() {
        return 1;
    }

    @Override public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override public URI getUri() {
        // powerProvider.uri must be a parseable URI string; URI.create throws
        // IllegalArgumentException on a malformed one and NullPointerException on null.
        return URI.create(powerProvider.uri);
    }

    @Override protected String getRequestBody() {
        try {
            JSONObject payload = new JSONObject();
            if (originalPowerProvider!=null) {
                ETimerPowerProviderParser.writeChanges(payload, originalPowerProvider, powerProvider);
            } else {
                ETimerPowerProviderParser.writeTimes(payload, powerProvider);
            }
            return payload.toString();
        } catch (JSONException e) {
            // A JSON write error surfaces as an unchecked AppException with
            // VIWI_REQUEST_CREATE_ERROR instead of the checked JSONException.
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR);
        }
    }

    @Override public void onStart() {
        ServiceLocator.get(TimerPresenter.class).updateProvider(powerProvider);
    }

    @Override public void onPostExecute() {
        super.onPostExecute();
        // update mock data set
        List<ETimerPowerProvider> providers = TimerSampleData.copyPowerProviders();
        // Replaces the first entry equal to powerProvider with powerProvider itself at the same
        // index, so list order is kept; with no match nothing changes.
        for (int i=0; i< providers.size(); i++) {
            ETimerPowerProvider profile = providers.get(i);
            if (profile.equals(powerProvider)) {
                providers.remove(i);
                providers.add(i, powerProvider);
                break;
            }
        }
    }
}
