/*
 * Shows the pairing PIN from a MapMarker event's Registration in a splash dialog and lets the user
 * confirm or cancel. Confirm accepts the registration only while BluetoothStateMonitor reports
 * ACTIVE, then removes the event from the TaskQueue without posting it. Cancel and back both run
 * finishWithConnectionError. That posts the event, cancels all ActionExecutor work and the
 * registration, resets the AppInitializer and queues a LocationHolder carrying
 * VIWI_CONNECTION_ERROR.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import app.registration.Registration;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.BluetoothStateMonitor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.PinPickerView;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.LocationHolder;
import vwg.vw.prerelease.app4entry.popup.MapMarker;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class PinRequestPopup extends AbstractStartupPopup
{
    /**
     * A null registration is skipped. The contains check lets this method add at most one
     * LocationHolder to the queue, so repeated cancels or back presses do not queue a second
     * error.
     */
    private void finishWithConnectionError(final AppCompatActivity activity, final BaseEvent event, final Registration registration) {
        NotificationDispatcher.postNotification(activity, event);
        ServiceLocator.get(ActionExecutor.class).cancelAll();
        if (registration != null) {
            registration.cancel();
        }
        final AppInitializer appInitializer = ServiceLocator.get(AppInitializer.class);
        appInitializer.resetState();
        final TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
        if (!taskQueue.contains(LocationHolder.class)) {
            final AppException exception = new AppException(AppException.ErrorCode.VIWI_CONNECTION_ERROR);
            taskQueue.enqueue(new LocationHolder(exception));
        }
    }

    /**
     * onPinCancel and onPinDismiss run the same teardown. onPinDismiss also returns true, so the
     * back press is consumed.
     */
    private void onPinCancel(final AppCompatActivity activity, final BaseEvent event, final Registration registration,
                             final HookipaDialogFragment.DialogController controller) {
        finishWithConnectionError(activity, event, registration);
    }

    private boolean onPinDismiss(final AppCompatActivity activity, final BaseEvent event, final Registration registration,
                                 final HookipaDialogFragment.DialogController controller) {
        finishWithConnectionError(activity, event, registration);
        return true;
    }

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
        // The cast assumes a MapMarker event; registration.getPin() below throws if the marker is
        // null.
        final MapMarker mapMarker = (MapMarker) event;
        final Registration registration = mapMarker.getMarker();
        new PinPickerView(activity.getApplicationContext());
        final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

        // The PIN string becomes the dialog title, and the fixed pairing text is the message.
        builder.setTitleText(registration.getPin())
               .setMessage(R.string.POPUP_APP_START_SIMPLE_PAIRING_KEY)
                .setSecondButton(R.string.PIN_REQUEST_DIALOG_CONFIRM_BUTTON,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(HookipaDialogFragment.DialogController controller) {
                                final BluetoothStateMonitor monitor = ServiceLocator.get(BluetoothStateMonitor.class);
                                final BluetoothStateMonitor.BluetoothState state = monitor.getState();
                                final String message = "Pin notification accepted by user - BT state: " + state;

                                // In any state other than ACTIVE the registration is not accepted,
                                // but the event is still removed from the queue below.
                                if (state == BluetoothStateMonitor.BluetoothState.ACTIVE && registration != null) {
                                    registration.accept();
                                }
                                final TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
                                // Unlike the cancel path, confirm neither posts the event nor
                                // calls close() here. It only removes the event from the
                                // TaskQueue.
                                taskQueue.remove(event);
                            }
                        })
                .setFirstButton(R.string.PIN_REQUEST_DIALOG_CANCEL_BUTTON,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(HookipaDialogFragment.DialogController controller) {
                                onPinCancel(activity, event, registration, controller);
                            }
                }).setBackPressHandler(new HookipaDialogFragment.BackPressHandler() {
                    @Override
                    public boolean onBackPress(HookipaDialogFragment.DialogController controller) {
                        return onPinDismiss(activity, event, registration, controller);
                    }
                });


        currentDialog = builder.getDialog();

        currentDialog.show();


    }
}
