/*
 * Shows a rating dialog that cannot be cancelled and handles its two answers. Submitting opens the
 * app's store listing and records -1 as the last-shown time. Deferring resets the rating counter
 * and records the current time. Either answer then posts the event through NotificationDispatcher
 * without an activity. The fragment is kept in a field so that dismissDialog can close it later.
 */
package vwg.vw.prerelease.app4entry.popups;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.dialog.RatingDialogFragment;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

/**
 * Not a startup popup: uses its own rating dialog, and dismissDialog tears it down.
 */
public class AppRatingPopup
implements NotificationDispatcher.NotificationHandler{


	/**
	 * Holds the fragment only between showDialog and dismissDialog, and null means no rating
	 * dialog is tracked. A second showDialog overwrites it, so dismissDialog can only reach the
	 * latest fragment.
	 */
	private RatingDialogFragment ratingDialog;

	/**
	 * Builds a VIEW intent for the listing and pins it to the store app's package, so the system
	 * resolves it to that app alone. If that package is absent, startActivity throws
	 * ActivityNotFoundException.
	 */
	private void openStoreListing(final Activity activity) {

		Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=de.volkswagen.mapsandmore"));
        intent.setPackage("com.android.vending");

        // Start the Intent
        activity.startActivity(intent);

	}
	@Override
	public void dismissDialog(final AppCompatActivity activity, final BaseEvent event) {
		// The null check makes a call with no open dialog do nothing. Clearing the field stops a
		// second call from dismissing the same fragment again.
		if (ratingDialog != null) {
			ratingDialog.dismiss();
			ratingDialog = null;
		}
	}

	@Override
	public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
	    ratingDialog = new RatingDialogFragment();
		ratingDialog.setSubmitListener(new RatingDialogFragment.SubmitListener() {
			@Override
			public void onSubmit() {
				openStoreListing(activity);
				// Setting -1 stores a last-shown time that differs from the current-time value
				// set by "later".
				ServiceLocator.get(AppSettings.class).setLastAppRatingPopupShownTimestamp(-1L);
				NotificationDispatcher.postNotificationNoActivity(event);
			}
		});
		ratingDialog.setLaterListener(new RatingDialogFragment.LaterListener() {
			@Override
			public void onLater() {
                (ServiceLocator.get(AppRatingCounter.class)).reset();
				ServiceLocator.get(AppSettings.class)
                        .setLastAppRatingPopupShownTimestamp(System.currentTimeMillis());
			    NotificationDispatcher.postNotificationNoActivity(event);
			}
		});

		// With cancelable false, back presses and outside touches cannot close the fragment. The
		// listeners and dismissDialog are the only ways out shown here.
		ratingDialog.setCancelable(false);
		ratingDialog.show(activity.getSupportFragmentManager(), "AppRatingDialog");
	}
}
