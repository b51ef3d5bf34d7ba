/*
 * Updates an existing charging profile with a single-attempt POST to the updated profile's URI.
 * With an original profile the body holds only the differences, otherwise the whole updated
 * profile. onStart calls the base onStart first and then pushes the update into the shared
 * TimerPresenter. onPostExecute writes the profile into the sample data list in place.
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
import vwg.vw.prerelease.app4entry.json.ETimerProfileParser;
import vwg.vw.prerelease.app4entry.mock.TimerSampleData;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;

public class ProfileUpdateRequest extends HttpAction {

    /**
     * Null selects the full-profile body in getRequestBody.
     */
    private ETimerProfile originalProfile;
    private final ETimerProfile updatedProfile;

    public ProfileUpdateRequest(ETimerProfile originalProfile, ETimerProfile updatedProfile) {
        super();
        this.originalProfile = originalProfile;
        this.updatedProfile = updatedProfile;
    }

    /**
     * Returns 2000, the same as TimerPostRequest, where ProfileCreateRequest returns 500.
     */
    @Override public long getBackoff() {
        return 2000;
    }
    
    @Override protected int defaultMaxAttempts() {
        return 1;
    }

    @Override protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override protected URI getUri() {
        return URI.create(updatedProfile.uri);
    }

    @Override protected String getRequestBody() {
        try {
            JSONObject payload = new JSONObject();
            if (originalProfile!=null) {
                ETimerProfileParser.writeChanges(payload, originalProfile, updatedProfile);
            }
            else  {
                // Without an original to compare against, the whole updated profile is written.
                ETimerProfileParser.writeProfile(payload, updatedProfile);
            }
            return payload.toString();
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR);
        }
    }

    @Override public void onStart() {
        super.onStart();
        ServiceLocator.get(TimerPresenter.class).updateProfile(updatedProfile);
    }

    /**
     * Prints both profiles under the ETimerProfileUpdateAction label.
     */
    @Override public String toString() {
        return "ETimerProfileUpdateAction{" +
                "originalProfile=" + originalProfile +
                ", updatedProfile=" + updatedProfile +
                '}';
    }

    @Override public void onPostExecute() {
        super.onPostExecute();
        // update mock data set
        List<ETimerProfile> profiles = TimerSampleData.copyProfiles();
        // Swaps the first equal entry for updatedProfile at the same index, keeping order; later
        // equal entries are left alone, and with no match nothing changes.
        for (int i=0; i< profiles.size(); i++) {
            ETimerProfile profile = profiles.get(i);
            if (profile.equals(updatedProfile)) {
                profiles.remove(i);
                profiles.add(i, updatedProfile);
                break;
            }
        }
    }
}
