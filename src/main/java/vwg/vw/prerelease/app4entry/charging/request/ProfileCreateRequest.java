/*
 * Creates a charging profile with a single-attempt POST of the full profile JSON to the profiles
 * collection, accepting 200 or 201 without reading the response body. onPostExecute then grows the
 * presenter's lists by one sample power provider and one profile. That profile is built from the
 * request's profile when one was given, otherwise it is the bare sample.
 */
package vwg.vw.prerelease.app4entry.charging.request;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.json.ETimerProfileParser;
import vwg.vw.prerelease.app4entry.mock.TimerSampleData;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.ViwiObject;

public class ProfileCreateRequest extends HttpAction {

    /**
     * May be null, in which case onPostExecute appends the bare sample profile instead of a copy.
     */
    private ETimerProfile profile;
    
    public ProfileCreateRequest(ETimerProfile newProfile) {
        this.profile = newProfile;
    }

    @Override protected int defaultMaxAttempts() {
        return 1;
    }

    @Override protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override protected URI getUri() {
        return URI.create("/chargingmanager/profiles/");
    }

    @Override protected String getRequestBody() {
        try {
            JSONObject payload = new JSONObject();
            ETimerProfileParser.writeProfile(payload, profile);
            return payload.toString();
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR);
        }
    }

    /**
     * super.onResponse is not called, so the response body is not parsed here and only the status
     * decides the outcome.
     */
    @Override protected void onResponse(HttpResponse response, String body) {
        int status = response.getStatusLine().getStatusCode();
        // Both 201 and 200 count as success. Any other status throws a response-status error.
        if (status != 201 && status != 200) {
            throw new AppException(AppException.ErrorCode.VIWI_RESPONSE_STATUS_NOT_OK);
        }
    }

    /**
     * Returns 500, where the profile update and timer post requests return 2000.
     */
    @Override public long getBackoff() {
        return 500;
    }
    
    @Override public void onPostExecute() {
        super.onPostExecute();
        // add a sample provider and profile to the presenter's lists
        ViwiObject profile = TimerSampleData.createProfile();
        TimerPresenter presenter = ServiceLocator.get(TimerPresenter.class);

        List oldProfiles = presenter.getProfiles();
        // New ArrayLists are built, so the presenter's current lists are not changed in place
        // before the setters run.
        List newProfiles = new ArrayList<>(oldProfiles);

        ViwiObject provider = TimerSampleData.createPowerProvider();
        List oldProviders = presenter.getPowerProviders();
        List newProviders = new ArrayList<>(oldProviders);
        newProviders.add(provider);
        presenter.setPowerProviders(newProviders);
        if (this.profile!=null) {
            // The copy keeps the sample's generated id. For example, a sample id s1 and
            // this.profile id p7 yield a copy of p7's data under id s1. this.profile.powerProvider
            // must be non-null here, since it is copied.
            String id = profile.id;
            profile = this.profile.copy();
            profile.id = id;
            String providerId = provider.id;
            // The added profile gets its own copy of the power provider, carrying the new id.
            ((ETimerProfile) profile).powerProvider = this.profile.powerProvider.copy();
            ((ETimerProfile) profile).powerProvider.id = providerId;
        }
        newProfiles.add(profile);
        presenter.setProfiles(newProfiles);
    }
}
