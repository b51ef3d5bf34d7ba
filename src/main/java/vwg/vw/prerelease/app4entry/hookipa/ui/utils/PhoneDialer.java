/*
 * Starts a phone call from an activity and first asks for the call and phone-state permissions
 * when they are missing. Each started call is recorded with the rating counter. A number restored
 * from the saved bundle is kept in lastNumber.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;

public class PhoneDialer {
    /**
     * Both permissions are requested together, with request code 11 on either request path.
     */
    public static final String[] requiredPermissions = new String[] {android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_PHONE_STATE};
    private String lastNumberKey = "phone_dialer_last_number";
    public String lastNumber;
    private final BaseActivity activity;

    public PhoneDialer(BaseActivity activity, Bundle savedState) {
        this.activity = activity;

        // The bundle is null on a fresh start, and lastNumber stays null unless the key is
        // present.
        if (savedState != null && savedState.containsKey(lastNumberKey)) {
            this.lastNumber = savedState.getString(lastNumberKey);
        }
    }

    private void placeCall(String number) {
        Intent dial = new Intent();
        dial.setAction(Intent.ACTION_CALL);
        // Uri.encode escapes characters such as spaces or '#' so the tel: URI parses as one
        // number.
        dial.setData(Uri.parse("tel:" + Uri.encode(number)));

        this.activity.startActivity(dial);

        // The count is added only after startActivity returns; if it throws, nothing is recorded.
        ServiceLocator.get(AppRatingCounter.class).addCount(AppRatingCounter.Trigger.CALL_STARTED);
    }

    /**
     * With permissions granted the call starts at once. Otherwise, when the activity says an
     * explanation is due, a dialog is shown; if not, the permissions are requested directly.
     */
    public void dial(String number) {
        if (activity.hasPhonePermissions()) {
            placeCall(number);
        } else if (activity.shouldExplainPhonePermission()) {
            activity.showPermissionDialog(requiredPermissions, 11, R.string.POPUP_APP_PERMISSION_PHONE);
        } else {
            activity.requestPermissions(activity, requiredPermissions, 11);
        }
    }

}
