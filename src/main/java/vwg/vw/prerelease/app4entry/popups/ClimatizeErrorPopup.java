/*
 * Shows a splash dialog with an error icon when climatization is aborted. When the state has no
 * message, the event is posted at once instead. The event is cast to ClimateState, and
 * getClimateErrorResId turns its state into a string resource or -1. The confirm button and a back
 * press both call close(), and the controller's close() posts the event without an activity, so
 * each dismissal path shown ends in that post.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.model.BatteryClimate;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ClimateState;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class ClimatizeErrorPopup extends AbstractStartupPopup
{
    /**
     * Maps eleven abort states to message resources and returns -1 for any other state. For
     * example, ABORTED_IGNITION_ON gives the ignition-on text, while a state missing from the
     * switch reaches default and yields -1. showDialog tests for a negative value, which relies on
     * app resource ids being positive.
     */
    @StringRes
    private int getClimateErrorResId(final BatteryClimate.State state) {
        @StringRes
        final int errorResId;
        switch (state) {
        case ABORTED_CAR_BODY_SHELL_OPEN:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_BODY_SHELL;
            break;
        case ABORTED_IGNITION_ON:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_IGNITION_ON;
            break;
        case ABORTED_PARK_HEATER_NO_FUEL:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_FUEL;
            break;
        case ABORTED_PARK_HEATER_MAX_OP_TIME_REACHED:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_MAXIMUM_TIME;
            break;
        case ABORTED_NO_EXTERNAL_SUPPLY:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_EXTERNAL_SUPPLY;
            break;
        case ABORTED_GENERAL_CONTROL_DEVICE_ERROR:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_CONTROL_DEVICE;
            break;
        case ABORTED_BATTERY_CONDITIONING_ACTIVE:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_CONDITIONING;
            break;
        case ABORTED_BATTERY_CHARGING_ACTIVE:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_CHARGING;
            break;
        case ABORTED_BATTERY_LOW:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_BATTERY_LOW;
            break;
        case ABORTED_NOT_IN_PARKING_POSITION:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_PARK_POSITION;
            break;
        case ABORTED_POWER_REDUCTION:
            errorResId = R.string.POPUP_APP_CLIMATIZE_ERRORS_POWER_REDUCTION;
            break;
        default:
            errorResId = -1;
            final String message = "Should not display notification for state " + state;
        }
        return errorResId;
    }


    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {

        // Any event that is not a ClimateState makes this cast throw ClassCastException.
        final ClimateState climateState = (ClimateState)event;

        final int errorResId = getClimateErrorResId(climateState.getState());
        // For -1 the event is posted with the activity and the method returns before a builder
        // exists. In that case currentDialog is not assigned.
        if (errorResId < 0) {
            NotificationDispatcher.postNotification(activity, event);
            return;
        }

        final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

        builder.setMessage(errorResId)
               .setErrorIconVisible(true)
               .setSecondButton(R.string.POPUP_CONTEXT_MEDIA_MIB_MEDIA_LIST_OPEN_CONFIRM_BUTTON,
               new HookipaDialogFragment.ButtonListener() {
                   @Override
                   public void onClick(final HookipaDialogFragment.DialogController controller) {
                       controller.close();
                   }
               })
                .setBackPressHandler(new HookipaDialogFragment.BackPressHandler() {
                    // Back closes the dialog just as the confirm button does and returns true to
                    // consume the press. Back therefore cannot skip the post done in close().
                    @Override
                    public boolean onBackPress(HookipaDialogFragment.DialogController controller) {
                        controller.close();
                        return true;
                    }
                })
                .setController(new HookipaDialogFragment.DialogController() {
                    // The button and back handler only call close() on the controller they
                    // receive, and this close() posts the event.
                    @Override
                    public void close() {
                        NotificationDispatcher.postNotificationNoActivity(event);
                    }
                });
        currentDialog = builder.getDialog();
        currentDialog.show();


    }
}
