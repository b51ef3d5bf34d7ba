/*
 * Turns a charge-error event into a splash dialog with an error icon and one confirm button. When
 * the battery charge state has no message, no dialog is shown. The event is cast to
 * ChargeErrorNotification, and its BatteryCharge state picks one of four string resources.
 * Confirming posts the event without an activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.model.hybrid.BatteryCharge;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ChargeErrorNotification;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class ChargeErrorPopup extends AbstractStartupPopup
{
    /**
     * Maps four abort states to their message resources and returns null for any other state. For
     * example, ABORTED_BATTERY_TEMP_LOW gives the low-temperature text. A state not listed reaches
     * default and returns null, which showDialog treats as nothing to show.
     */
    @Nullable
    private String getChargeErrorMessage(final AppCompatActivity activity, final BatteryCharge batteryCharge)
    {
        @StringRes final int errorResId;
        switch (batteryCharge.state) {
        case ABORTED_BATTERY_TEMP_LOW:
            errorResId = R.string.POPUP_APP_CHARGE_ERRORS_TEMPERATURE_LOW;
            break;
        case ABORTED_GENERAL_CONTROL_DEVICE_ERROR:
            errorResId = R.string.POPUP_APP_CHARGE_ERRORS_CONTROL_DEVICE;
            break;
        case ABORTED_NOT_IN_PARKING_POSITION:
            errorResId = R.string.POPUP_APP_CHARGE_ERRORS_PARK_POSITION;
            break;
        case ABORTED_POWER_SUPPLY_NOT_AVAILABLE:
            errorResId = R.string.POPUP_APP_CHARGE_ERRORS_POWER_SUPPLY;
            break;
        default:
            return null;
        }
        return activity.getString(errorResId);
    }

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {

        // Any event that is not a ChargeErrorNotification makes this cast throw
        // ClassCastException.
        final ChargeErrorNotification climateState = (ChargeErrorNotification)event;


        String messageText =
                getChargeErrorMessage(activity, climateState.getBatteryCharge());
        // When the message is null no dialog is shown and the event is posted straight away, so
        // the queue keeps moving.
        if (messageText == null) {
            NotificationDispatcher.postNotification(activity, event);
        } else {
            // No back handler or controller is set on this builder, so the confirm button is the
            // only path here that posts the event.
            final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

            builder.setMessageText(messageText)
                   .setErrorIconVisible(true)
                    .setSecondButton(R.string.POPUP_APP_CHARGE_ERRORS_CONFIRM,
                    new HookipaDialogFragment.ButtonListener() {
                        @Override
                        public void onClick(final HookipaDialogFragment.DialogController controller) {
                            NotificationDispatcher.postNotificationNoActivity(event);
                        }
                    });
            currentDialog = builder.getDialog();
            currentDialog.show();
        }
    }
}
