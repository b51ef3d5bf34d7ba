/*
 * Starts phone calls: dial fires a call intent for a number and counts the call toward the
 * app-rating trigger. callByType picks the service or info number for the configured default
 * country and hands it to dial.
 */
package vwg.vw.prerelease.app4entry.display;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceInfoRepository;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.ServiceInfoCallScreenContext;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;

public class CallLauncher {
    public void dial(Context context, PhoneNumber phoneNumber) {
        try {
            String msg = "makeCall: " + phoneNumber.toTelUri();

            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse(phoneNumber.toTelUri()));
            // The rating count is only added after startActivity returns; any failure there is
            // rethrown, so the count is skipped and the caller sees the error.
            context.startActivity(intent);

            ServiceLocator.get(AppRatingCounter.class).addCount(AppRatingCounter.Trigger.CALL_STARTED);
        } catch (Throwable e) {
            String msg = "makeCall error: " + e;
            throw e;
        }
    }

    public void callByType(Context context, ServiceInfoCallScreenContext.CallType callType) {
        ServiceInfoRepository repository = ServiceLocator.get(ServiceInfoRepository.class);
        int countryPosition = ServiceLocator.get(AppSettings.class).getServiceInfoCallDefaultCountryPosition();
        String servicePhoneNumber = repository.getServicePhoneNumber(countryPosition);
        String infoPhoneNumber = repository.getInfoPhoneNumber(countryPosition);
        // The number matching the call type wins unless it is empty (null counts as empty), and
        // then the other is used; e.g. INFO with no info number dials the service number, and if
        // both are empty the empty value is passed on.
        String resolvedNumber = callType == ServiceInfoCallScreenContext.CallType.INFO
                ? StringUtils.isEmpty(infoPhoneNumber) ? servicePhoneNumber : infoPhoneNumber
                : StringUtils.isEmpty(servicePhoneNumber) ? infoPhoneNumber : servicePhoneNumber;

        dial(context, new PhoneNumber(resolvedNumber));
    }


}
