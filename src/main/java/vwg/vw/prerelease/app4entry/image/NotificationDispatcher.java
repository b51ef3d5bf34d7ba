/*
 * Routes UI events to handlers by the event's class. A static table, built once when the class
 * loads, maps each event class to one handler instance. handle looks up the event's exact runtime
 * class and calls showDialog, and handleRemoved does the same lookup and calls dismissDialog. The
 * dialogs built here wire their buttons and back presses to listeners carried by the event, then
 * pass the event to TaskQueue.remove through postNotification or postNotificationNoActivity.
 * Handlers that keep a dialog field remember only the last dialog they showed. showMainMenu
 * disconnects through AppStateManager and then switches the screen context to the main menu.
 */
package vwg.vw.prerelease.app4entry.image;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import java.util.HashMap;
import java.util.Map;

import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.popup.ActionDialog;
import vwg.vw.prerelease.app4entry.popup.ActionHolder;
import vwg.vw.prerelease.app4entry.popup.ActionMessage;
import vwg.vw.prerelease.app4entry.popup.criteria.AlarmCriteria;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.Bookmark;
import vwg.vw.prerelease.app4entry.popup.ChargeErrorNotification;
import vwg.vw.prerelease.app4entry.popup.ClickAction;
import vwg.vw.prerelease.app4entry.popup.ClimateState;
import vwg.vw.prerelease.app4entry.popup.ConfirmationGate;
import vwg.vw.prerelease.app4entry.popup.ContactAddressIncompletePopup;
import vwg.vw.prerelease.app4entry.popup.ContactAddressNotFoundPopup;
import vwg.vw.prerelease.app4entry.popup.Counter;
import vwg.vw.prerelease.app4entry.popup.DestinationTrigger;
import vwg.vw.prerelease.app4entry.popup.DialogState;
import vwg.vw.prerelease.app4entry.popup.Dismissal;
import vwg.vw.prerelease.app4entry.popup.ERangeWarningPopup;
import vwg.vw.prerelease.app4entry.popup.ErrorHolder;
import vwg.vw.prerelease.app4entry.popup.Favorite;
import vwg.vw.prerelease.app4entry.popup.ImageRequest;
import vwg.vw.prerelease.app4entry.popup.ItemHolder;
import vwg.vw.prerelease.app4entry.popup.Label;
import vwg.vw.prerelease.app4entry.popup.LocationHolder;
import vwg.vw.prerelease.app4entry.popup.LongToast;
import vwg.vw.prerelease.app4entry.popup.MapMarker;
import vwg.vw.prerelease.app4entry.popup.Onboarding;
import vwg.vw.prerelease.app4entry.popup.PermissionRequestEvent;
import vwg.vw.prerelease.app4entry.popup.Refresh;
import vwg.vw.prerelease.app4entry.popup.Reminder;
import vwg.vw.prerelease.app4entry.popup.Reset;
import vwg.vw.prerelease.app4entry.popup.ResourcePopup;
import vwg.vw.prerelease.app4entry.popup.RouteStarter;
import vwg.vw.prerelease.app4entry.popup.ShortToast;
import vwg.vw.prerelease.app4entry.popup.Shortcut;
import vwg.vw.prerelease.app4entry.popup.Subtitle;
import vwg.vw.prerelease.app4entry.popup.TitledPrompt;
import vwg.vw.prerelease.app4entry.popup.Toast;
import vwg.vw.prerelease.app4entry.popup.Tutorial;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ScreenContextManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.popup2.ActivityPopup;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupJ;
import vwg.vw.prerelease.app4entry.popup2.NotAvailablePopup;
import vwg.vw.prerelease.app4entry.popup2.AddressNotFoundPopup;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupQ;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupS;
import vwg.vw.prerelease.app4entry.popup2.MapUpdatePopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodExpiredPopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodGenericA;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodGenericC;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodGenericD;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodNotStartedPopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodNotificationPopup;
import vwg.vw.prerelease.app4entry.popup2.HelperPopup;
import vwg.vw.prerelease.app4entry.popup2.PlainPopup;
import vwg.vw.prerelease.app4entry.popup2.PlainPopupM;
import vwg.vw.prerelease.app4entry.popup2.PlainPopupO;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodGenericB;
import vwg.vw.prerelease.app4entry.popup2.StopNaviPopup;
import vwg.vw.prerelease.app4entry.popup2.StopoverRemovePopup;
import vwg.vw.prerelease.app4entry.popup2.TimerMovingPopup;
import vwg.vw.prerelease.app4entry.popup2.TomTomConsentPopup;
import vwg.vw.prerelease.app4entry.popups.AbstractStartupPopup;
import vwg.vw.prerelease.app4entry.popups.MapUpdatePopupHandler;
import vwg.vw.prerelease.app4entry.popups.GracePeriodExpiredPopupHandler;
import vwg.vw.prerelease.app4entry.popups.GracePeriodNotStartedPopupHandler;
import vwg.vw.prerelease.app4entry.popups.GracePeriodNotificationPopupHandler;
import vwg.vw.prerelease.app4entry.popups.StopoverRemovePopupHandler;
import vwg.vw.prerelease.app4entry.popups.StopNaviPopupHandler;
import vwg.vw.prerelease.app4entry.popups.TomTomConsentPopupHandler;
import vwg.vw.prerelease.app4entry.popups.TimerMovingPopupHandler;
import vwg.vw.prerelease.app4entry.popups.PlainPopupHandler;
import vwg.vw.prerelease.app4entry.popups.PrivacyPolicyPopup;
import vwg.vw.prerelease.app4entry.popups.NotAvailablePopupHandler;
import vwg.vw.prerelease.app4entry.popups.AppRatingPopup;
import vwg.vw.prerelease.app4entry.popups.BlankStartupPopup;
import vwg.vw.prerelease.app4entry.popups.BluetoothNotAvailablePopup;
import vwg.vw.prerelease.app4entry.popups.BluetoothNotPairedPopup;
import vwg.vw.prerelease.app4entry.popups.ChargeErrorPopup;
import vwg.vw.prerelease.app4entry.popups.ClimatizeErrorPopup;
import vwg.vw.prerelease.app4entry.popups.DataSwitchedOffPopup;
import vwg.vw.prerelease.app4entry.popups.DefaultPopup;
import vwg.vw.prerelease.app4entry.popups.DefaultStartupPopup;
import vwg.vw.prerelease.app4entry.popups.DiskSpacePopup;
import vwg.vw.prerelease.app4entry.popups.EmptyStartupPopup;
import vwg.vw.prerelease.app4entry.popups.FileInfoPopup;
import vwg.vw.prerelease.app4entry.popups.GoodbyePopup;
import vwg.vw.prerelease.app4entry.popups.GpsOffPopup;
import vwg.vw.prerelease.app4entry.popups.HiddenStartupPopup;
import vwg.vw.prerelease.app4entry.popups.InfoPopup;
import vwg.vw.prerelease.app4entry.popups.MediaListPopup;
import vwg.vw.prerelease.app4entry.popups.PermissionRequestPopup;
import vwg.vw.prerelease.app4entry.popups.MibSwitchedOffPopup;
import vwg.vw.prerelease.app4entry.popups.NoOpStartupPopup;
import vwg.vw.prerelease.app4entry.popups.NoPoiResultsPopup;
import vwg.vw.prerelease.app4entry.popups.PairingErrorPopup;
import vwg.vw.prerelease.app4entry.popups.PermissionSettingsPopup;
import vwg.vw.prerelease.app4entry.popups.PhoneCallActivePopup;
import vwg.vw.prerelease.app4entry.popups.PinRequestPopup;
import vwg.vw.prerelease.app4entry.popups.PlainStartupPopup;
import vwg.vw.prerelease.app4entry.popups.ReconnectingPopup;
import vwg.vw.prerelease.app4entry.popups.ServiceErrorPopup;
import vwg.vw.prerelease.app4entry.popups.SilentStartupPopup;
import vwg.vw.prerelease.app4entry.ui.notification.popups.SubtitlePopup;
import vwg.vw.prerelease.app4entry.popups.TollRoadPopup;
import vwg.vw.prerelease.app4entry.popups.TtsUnavailablePopup;
import vwg.vw.prerelease.app4entry.popups.UnplayableMediaPopup;
import vwg.vw.prerelease.app4entry.popups.ViwiErrorPopup;
import vwg.vw.prerelease.app4entry.dialog2.BaseDialogFragment;
import vwg.vw.prerelease.app4entry.dialog2.ConsentRequestDialog;
import vwg.vw.prerelease.app4entry.dialog2.CountrySelectionDialog;
import vwg.vw.prerelease.app4entry.dialog2.NavigationPrivacyInfoDialog;
import vwg.vw.prerelease.app4entry.dialog2.TermsOfUseFragment;
import vwg.vw.prerelease.app4entry.dialog2.TimedToastFragment;
import vwg.vw.prerelease.app4entry.model.ScreenContext;

/**
 * Dispatches notifications to the handler registered for their class.
 */

public abstract class NotificationDispatcher {

    /**
     * Keyed by exact runtime event class. It is filled once in the static initializer and after
     * that only read, by handle and handleRemoved. Each value is one handler instance shared by
     * every event of its class, so any dialog field inside it is shared across those events.
     */
    private static final Map<Class<? extends BaseEvent>, NotificationHandler> handlers;

    /**
     * Receives events of one registered class: showDialog shows the UI for an event, and
     * dismissDialog takes it down again.
     */
    public interface NotificationHandler<T extends BaseEvent> {
        void dismissDialog(final AppCompatActivity activity, final T event);
        void showDialog(final AppCompatActivity activity, final T event);
    }

    static {
        // Each put creates its own handler object. InfoPopup serves three event classes and
        // FileInfoPopup serves two, yet each key still gets a separate instance with separate
        // state. A repeated key would replace the earlier entry; every key listed here is
        // distinct.
        handlers = new HashMap<>();
        // Registering ErrorHolder with a do-nothing handler means handle and handleRemoved find a
        // handler and act silently, rather than taking the path for a missing handler.
        handlers.put(ErrorHolder.class, new NoOpNotificationHandler());
        handlers.put(Toast.class, new FileInfoPopup());
        handlers.put(LongToast.class, new FileInfoPopup());
        handlers.put(ShortToast.class, new UnplayableMediaPopup());
        handlers.put(MapMarker.class, new PinRequestPopup());
        // Counter events get a dialog whose buttons depend on the counter value; see
        // TestPopupHandler below.
        handlers.put(Counter.class, new TestPopupHandler());
        handlers.put(LocationHolder.class, new PairingErrorPopup());
        handlers.put(ItemHolder.class, new ViwiErrorPopup());
        handlers.put(ConfirmationGate.class, new ReconnectingPopup());
        handlers.put(Tutorial.class, new BluetoothNotAvailablePopup());
        // Alarm events become timed toasts rather than dialogs. They are tagged by alarm code, so
        // the later removal finds the same toast.
        handlers.put(AlarmCriteria.class, new RadioAlarmHandler());
        handlers.put(Refresh.class, new BluetoothNotPairedPopup());
        handlers.put(Bookmark.class, new MediaListPopup());
        handlers.put(ChargeErrorNotification.class, new ChargeErrorPopup());
        handlers.put(ClimateState.class, new ClimatizeErrorPopup());
        // The GracePeriodHandler constructor calls ServiceLocator.get during this static
        // initializer. NavigationConsentPresenter must therefore be resolvable the first time
        // NotificationDispatcher is loaded, or class initialization fails.
        handlers.put(DestinationTrigger.class, new GracePeriodHandler());
        handlers.put(Onboarding.class, new DiskSpacePopup());
        handlers.put(RouteStarter.class, new TtsUnavailablePopup());
        handlers.put(ResourcePopup.class, new InfoPopup());
        handlers.put(ERangeWarningPopup.class, new DefaultPopup());
        handlers.put(GracePeriodGenericD.class, new EmptyStartupPopup());
        handlers.put(GenericPopupQ.class, new BlankStartupPopup());
        handlers.put(Favorite.class, new GpsOffPopup());
        handlers.put(Reset.class, new DataSwitchedOffPopup());
        handlers.put(Shortcut.class, new MibSwitchedOffPopup());
        // DialogState drives the consent dialog, which routes every choice through
        // MapManagerContract.requestUpdate.
        handlers.put(DialogState.class, new TomTomConsentHandler());
        // The consent dialog's learn-more button enqueues an ActionMessage, so that message is
        // shown by ConfirmationPopupHandler through this entry.
        handlers.put(ActionMessage.class, new ConfirmationPopupHandler());
        handlers.put(Dismissal.class, new PhoneCallActivePopup());
        // TitledPrompt shows the navigation disclaimer, whose buttons store the disclaimer flag in
        // AppSettings.
        handlers.put(TitledPrompt.class, new NavigationDisclaimerHandler());
        handlers.put(ContactAddressNotFoundPopup.class, new InfoPopup());
        handlers.put(ContactAddressIncompletePopup.class, new InfoPopup());
        handlers.put(PermissionRequestEvent.class, new PermissionRequestPopup());
        handlers.put(Label.class, new PermissionSettingsPopup());
        handlers.put(Subtitle.class, new SubtitlePopup());
        handlers.put(ImageRequest.class, new TollRoadPopup());
        handlers.put(ClickAction.class, new NoPoiResultsPopup());
        // ActionDialog shows the terms-of-use fragment, which has only an accept path.
        handlers.put(ActionDialog.class, new RouteDialogHandler());
        handlers.put(GracePeriodGenericA.class, new PrivacyPolicyPopup());
        // ActionHolder shows the country selection dialog, which has only a confirm path.
        handlers.put(ActionHolder.class, new ServiceDialogHandler());
        // Both placeholder handlers declare no members of their own, so all their behavior comes
        // from AbstractStartupPopup.
        handlers.put(GenericPopupJ.class, new PlaceholderPopupHandlerA());
        handlers.put(PlainPopupM.class, new PlaceholderPopupHandlerB());
        handlers.put(GracePeriodGenericC.class, new HiddenStartupPopup());
        handlers.put(Reminder.class, new AppRatingPopup());
        handlers.put(NotAvailablePopup.class, new NotAvailablePopupHandler());
        handlers.put(AddressNotFoundPopup.class, new DefaultStartupPopup());
        handlers.put(HelperPopup.class, new GoodbyePopup());
        handlers.put(GracePeriodNotStartedPopup.class, new GracePeriodNotStartedPopupHandler());
        handlers.put(GracePeriodExpiredPopup.class, new GracePeriodExpiredPopupHandler());
        handlers.put(GracePeriodNotificationPopup.class, new GracePeriodNotificationPopupHandler());
        handlers.put(TomTomConsentPopup.class, new TomTomConsentPopupHandler());
        handlers.put(MapUpdatePopup.class, new MapUpdatePopupHandler());
        handlers.put(StopoverRemovePopup.class, new StopoverRemovePopupHandler());
        handlers.put(StopNaviPopup.class, new StopNaviPopupHandler());
        handlers.put(TimerMovingPopup.class, new TimerMovingPopupHandler());
        handlers.put(ActivityPopup.class, new ServiceErrorPopup());
        handlers.put(PlainPopup.class, new PlainPopupHandler());
        handlers.put(PlainPopupO.class, new SilentStartupPopup());
        handlers.put(GracePeriodGenericB.class, new PlainStartupPopup());
        handlers.put(GenericPopupS.class, new NoOpStartupPopup());
    }

    /**
     * The lookup compares getClass() as a HashMap key. An instance of a subclass of a registered
     * event class therefore finds no handler and is ignored. A null event throws
     * NullPointerException at getClass().
     */
    public static void handle(final AppCompatActivity activity, final BaseEvent event) {
        // The handler type is raw, so any BaseEvent can be passed to it. Each handler casts the
        // event to the type it expects.
        NotificationHandler handler = handlers.get(event.getClass());
        if (handler == null) {
            String message = "can't handle notification: " + event;
            return;
        }
        String message = "handling notification: " + event;
        // The call runs on the caller's thread. The handlers here create and show UI, so this is
        // expected to be called where showing UI is allowed.
        handler.showDialog(activity, event);
    }

    /**
     * Uses the same exact-class lookup as handle, so a removal reaches the same handler instance
     * that showed the event, along with any dialog that instance still holds.
     */
    public static void handleRemoved(final AppCompatActivity activity, final BaseEvent event) {
        NotificationHandler handler = handlers.get(event.getClass());
        if (handler == null) {
            String message = "can't handle notification remove: " + event;
            return;
        }
        String message = "handling notification removed: " + event;
        // For stored-dialog handlers, this dismisses only the dialog most recently shown by that
        // instance. If nothing is held, it does nothing.
        handler.dismissDialog(activity, event);
    }

    /**
     * The activity argument is not used; this does the same as postNotificationNoActivity and
     * hands the event to TaskQueue.remove.
     */
    public static void postNotification(final AppCompatActivity activity, final BaseEvent event) {
        ServiceLocator.get(TaskQueue.class).remove(event);
    }

    /**
     * Same effect as postNotification, for listeners that hold no activity reference. The
     * terms-of-use accept button and the consent learn-more button use it.
     */
    public static void postNotificationNoActivity(final BaseEvent event) {
        ServiceLocator.get(TaskQueue.class).remove(event);
    }

    /**
     * Disconnects through AppStateManager first, then switches to a newly created MAIN_MENU screen
     * context.
     */
    public static void showMainMenu() {
        ServiceLocator.get(AppStateManager.class).disconnect();
        ServiceLocator.get(ScreenContextManager.class).switchContext(new ScreenContext(ScreenContext.ContextType.MAIN_MENU));
    }

    /**
     * Backs ErrorHolder. Both calls return immediately, with no UI and no queue change.
     */
    private static class NoOpNotificationHandler implements NotificationHandler {
        @Override
        public void dismissDialog(final AppCompatActivity activity, final BaseEvent event) {
        }
        @Override
        public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
        }
    }

    /**
     * Shows the privacy info dialog for an ActionMessage. Confirm and back both run the message's
     * listener first and then remove the event from the task queue. The back interceptor returns
     * true, as every back interceptor in this file does.
     */
    private static class ConfirmationPopupHandler implements NotificationHandler {

        /**
         * Holds the dialog from the latest showDialog call. dismissDialog dismisses it and clears
         * the field, so a second dismiss does nothing.
         */
        private NavigationPrivacyInfoDialog popup;

        @Override
        public void dismissDialog(final AppCompatActivity activity, final BaseEvent event) {
            if (popup != null) {
                popup.dismissDialog();
                popup = null;
            }
        }

        @Override
        public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
            // The listener is read once, when the dialog is shown. It may be null; both paths
            // below check for that before calling it.
            final ActionMessage.MessageListener listener = ((ActionMessage) event).getListener();
            // A new dialog is created on every show and replaces the stored reference.
            popup = new NavigationPrivacyInfoDialog();
            popup.setActivity(activity);
            popup.setConfirmListener(new BaseDialogFragment.DialogClickListener() {
                @Override
                public void onClick(final View view) {
                    // The listener runs before the event is removed. In the consent learn-more
                    // flow, this listener marks the consent state visible and enqueues it again.
                    if(listener!=null) {
                        listener.onAction();
                    }
                    NotificationDispatcher.postNotification(activity, event);
                }
            });
            popup.setBackPressInterceptor(new BaseDialogFragment.BackPressInterceptor() {
                @Override
                public boolean onBackPressed() {
                    if(listener!=null) {
                        listener.onAction();
                    }
                    NotificationDispatcher.postNotification(activity, event);
                    return true;
                }
            });
            popup.show();
        }
    }

    /**
     * Template for dialogs built with DialogBuilder. A subclass only fills in the builder in
     * buildDialog; this class builds the dialog, shows it, stores it and later dismisses it.
     */
    private abstract static class BaseDialogHandler implements NotificationHandler {

        /**
         * Protected so subclasses can reach it. It is null until the first show and again after
         * each dismiss.
         */
        protected BaseDialogFragment dialog;

        @Override
        public void dismissDialog(final AppCompatActivity activity, final BaseEvent event) {
            if(dialog!=null){
                dialog.dismissDialog();
                dialog = null;
            }
        }

        @Override
        public void showDialog(final AppCompatActivity activity, final BaseEvent event){
            // A fresh builder is made for every show, so settings never carry over from one event
            // to the next.
            BaseDialogFragment.DialogBuilder builder = new BaseDialogFragment.DialogBuilder(activity);

            // The subclass must finish configuring the builder here, because build() runs right
            // after it returns.
            buildDialog(activity, builder, event);
            // Overwrites the previous reference, so dismissDialog reaches only the most recently
            // shown dialog.
            dialog = builder.build();
            dialog.show();
        }

        /**
         * Implementations cast the event to the class mapped to them in the table. Any other class
         * would throw ClassCastException.
         */
        protected abstract void buildDialog(final AppCompatActivity activity, BaseDialogFragment.DialogBuilder builder, final BaseEvent event);
    }

    /**
     * Builds a dialog for a Counter event. The long text is fixed; the number of buttons follows
     * the counter value.
     */
    private static class TestPopupHandler extends BaseDialogHandler {
        private TestPopupHandler() {
            super();
        }

        @Override
        protected void buildDialog(final AppCompatActivity activity, BaseDialogFragment.DialogBuilder builder, final BaseEvent event) {
            final Counter counter = (Counter)event;

            // Asks the builder to dismiss this dialog when the activity resumes.
            builder.setDismissOnResume(true);
            builder.setText("This is test popup for demonstration purposes only. This is test popup for demonstration purposes only. " +
                    "This is test popup for demonstration purposes only. This is test popup for demonstration purposes only. " +
                    "This is test popup for demonstration purposes only. This is test popup for demonstration purposes only. " +
                    "This is test popup for demonstration purposes only. This is test popup for demonstration purposes only.");

            // A count of 1 gives one button with id 0, a count of 2 gives buttons 1 and 2, and a
            // count of 3 gives buttons 1 to 3. Any other count gives the text with no buttons.
            // Every button only removes the event from the task queue.
            switch (counter.getCount()){
                case 1:
                    // The single-button case uses id 0, while the multi-button cases start at id
                    // 1.
                    builder.addDismissButton(0, "Confirm", new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            NotificationDispatcher.postNotification(activity, event);
                        }
                    });
                    break;
                case 2:
                    builder.addDismissButton(1, "Option 1", new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            NotificationDispatcher.postNotification(activity, event);
                        }
                    });
                    builder.addDismissButton(2, "Option 2", new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            NotificationDispatcher.postNotification(activity, event);
                        }
                    });
                    break;
                case 3:
                    builder.addDismissButton(1, "Option 1", new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            NotificationDispatcher.postNotification(activity, event);
                        }
                    });
                    builder.addDismissButton(2, "Option 2", new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            NotificationDispatcher.postNotification(activity, event);
                        }
                    });
                    builder.addDismissButton(3, "Option 3", new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            NotificationDispatcher.postNotification(activity, event);
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Shows the country selection dialog for an ActionHolder. It has a confirm listener only and
     * sets no back interceptor.
     */
    private static class ServiceDialogHandler implements NotificationHandler {

        private CountrySelectionDialog dialog;

        @Override
        public void dismissDialog(final AppCompatActivity activity, final BaseEvent event) {
            if (dialog != null) {
                dialog.dismissDialog();
                dialog = null;
            }
        }

        @Override
        public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
            // Like the other stored-dialog handlers, each show replaces the stored reference with
            // a new dialog.
            dialog = new CountrySelectionDialog();
            dialog.setActivity(activity);

            // The callback is called below without a null check, so an ActionHolder must carry one
            // or the confirm click throws NullPointerException.
            final ActionHolder.Callback callback = ((ActionHolder) event).getCallback();
            dialog.setConfirmListener(new BaseDialogFragment.DialogClickListener() {
                @Override
                public void onClick(final View view) {
                    // On confirm, three steps run in order: the fixed number is stored through
                    // setServiceInfoNumbersVersion, then the event's callback runs, then the event
                    // leaves the task queue.
                    ServiceLocator.get(AppSettings.class).setServiceInfoNumbersVersion(20180720);
                    callback.run();
                    NotificationDispatcher.postNotification(activity, event);
                }
            });

            dialog.show();
        }
    }

    /**
     * Shows the terms-of-use fragment for an ActionDialog. Accept runs the event's listener and
     * then removes the event; no other button or back path is wired here.
     */
    private static class RouteDialogHandler implements NotificationHandler {

        private TermsOfUseFragment dialog;

        public RouteDialogHandler() {
        }

        @Override
        public void dismissDialog(final AppCompatActivity activity, final BaseEvent event) {
            if (dialog != null) {
                dialog.dismissDialog();
                dialog = null;
            }
        }

        @Override
        public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
            dialog = new TermsOfUseFragment();
            dialog.setActivity(activity);

            final ActionDialog actionDialog = (ActionDialog) event;
            // The listener is used without a null check on accept, so an ActionDialog must supply
            // one.
            final ActionDialog.ActionListener listener = actionDialog.getListener();

            dialog.setAcceptListener(new BaseDialogFragment.DialogClickListener() {
                @Override
                public void onClick(final View view) {
                    listener.onConfirm();
                    // Uses the variant without an activity; the effect equals postNotification.
                    NotificationDispatcher.postNotificationNoActivity(event);
                }
            });
            // The privacy text comes from the event's message, so each ActionDialog sets its own
            // text.
            dialog.setPrivacyText(actionDialog.getMessage());

            dialog.show();
        }
    }

    /**
     * Shows a timed toast for an AlarmCriteria instead of a dialog. It keeps no field: show and
     * dismiss both find the toast through a tag built from the alarm code.
     */
    private static class RadioAlarmHandler implements NotificationHandler {

        /**
         * Builds the toast tag from the code. A code of 7 gives the tag Alarm_7. Events with equal
         * codes share a tag, so removing one removes the toast shown under that tag.
         */
        private static String alarmTag(AlarmCriteria alarm) {
            return  "Alarm_" + alarm.getCode();
        }

        @Override
        public void dismissDialog(final AppCompatActivity activity, final BaseEvent event) {
            String message = "onNotificationRemoved " + event.toString();
            // Removal goes only by tag, so it works even when this event is a different instance
            // from the one that was shown, as long as the codes match.
            TimedToastFragment.removeFragment(activity, alarmTag((AlarmCriteria) event));
        }

        @Override
        public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
            String message = "onNotification " + event.toString();

            // The cast relies on the table mapping only AlarmCriteria to this handler.
            final AlarmCriteria alarm = (AlarmCriteria)event;
            // The toast shows the station name of the alarm and stays for 3000 ms (3 s).
            TimedToastFragment.newInstance(activity, activity.getString(R.string.POPUP_CONTEXT_RADIO_ALARM_ANNOUNCEMENT, alarm.stationName),
                    3000L).show(alarmTag(alarm));
        }
    }

    /**
     * Navigation disclaimer dialog for a TitledPrompt. The OK button stores false in
     * setShouldShowDisclaimerPopup. Cancel and back both store true through confirmDisclaimer.
     */
    private static class NavigationDisclaimerHandler extends BaseDialogHandler {
        private NavigationDisclaimerHandler() {
            super();
        }

        /**
         * Shared by the cancel button and the back press. It stores true for the disclaimer flag,
         * then removes the event from the task queue.
         */
        private void confirmDisclaimer(final AppCompatActivity activity, final BaseEvent event) {
            ServiceLocator.get(AppSettings.class).setShouldShowDisclaimerPopup(true);
            NotificationDispatcher.postNotification(activity, event);
        }

        @Override
        protected void buildDialog(final AppCompatActivity activity, BaseDialogFragment.DialogBuilder builder, final BaseEvent evt){
            final BaseEvent event = evt;
            final TitledPrompt.TitleListener listener = ((TitledPrompt)event).getListener();
            builder.setText("");
            // OK stores false, removes the event, and only then calls onConfirm. Here the listener
            // runs after the removal, not before it as in ConfirmationPopupHandler.
            builder.addButtonFromResource(1, R.string.POPUP_NAVIGATION_DISCLAIMER_OK_BUTTON, new BaseDialogFragment.DialogClickListener() {
                @Override
                public void onClick(final View view) {
                    ServiceLocator.get(AppSettings.class).setShouldShowDisclaimerPopup(false);
                    NotificationDispatcher.postNotification(activity, event);
                    if(listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            // Cancel follows the same order as OK but stores true and calls onDismiss.
            builder.addButtonFromResource(2, R.string.POPUP_NAVIGATION_DISCLAIMER_CANCEL_BUTTON, new BaseDialogFragment.DialogClickListener() {
                @Override
                public void onClick(final View view) {
                    confirmDisclaimer(activity, event);
                    if(listener!=null){
                        listener.onDismiss();
                    }
                }
            });
            // Back behaves exactly like Cancel and returns true.
            builder.setBackPressInterceptor(new BaseDialogFragment.BackPressInterceptor() {
                @Override
                public boolean onBackPressed() {
                    confirmDisclaimer(activity, event);
                    if(listener!=null){
                        listener.onDismiss();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Consent dialog for a DialogState. Every choice goes through MapManagerContract.requestUpdate, and its
     * callback reports the final result.
     */
    private static class TomTomConsentHandler implements NotificationHandler {

        /**
         * Package-private. It holds the last dialog built by showDialog until dismissDialog clears
         * it.
         */
        ConsentRequestDialog dialog;

        /**
         * Holds the listener of the most recently built consent dialog. The shared callback reads
         * this field when a result arrives, so a result that comes after another DialogState has
         * been built is reported to the newer listener.
         */
        private DialogState.DialogListener consent;

        /**
         * One callback object serves every request. It first sets building visibility in
         * MapControls to the reported value, then calls onAccept for true or onCancel for false.
         * If the listener is null, it only sets visibility.
         */
        private MapManagerContract.BooleanCallback consentCallback = new MapManagerContract.BooleanCallback() {
            @Override
            public void onResult(final boolean value) {
                ServiceLocator.get(MapControls.class).setBuildingsVisible(value);
                if (consent != null) {
                    if (value) {
                        consent.onAccept();
                    } else {
                        consent.onCancel();
                    }
                }

            }
        };

        /**
         * Every consent choice ends here. Confirm passes true, while close, learn-more and back
         * pass false. The listener is then told the value that the callback reports, not the value
         * passed in.
         */
        private void setConsent(boolean consent) {
            ServiceLocator.get(MapManagerContract.class).requestUpdate(consent, consentCallback);
        }

        private void buildConsentDialog(final AppCompatActivity activity, BaseDialogFragment.DialogBuilder builder, final BaseEvent evt) {
            final BaseEvent event = evt;
            final DialogState state = (DialogState)event;
            consent = state.getListener();
            builder.setText(activity.getString(R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT));
            // Button ids 1 to 3 are confirm, close and learn more, in that order.
            builder.addButtonFromResource(1,
                    R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_CONFIRM_BUTTON, new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            setConsent(true);
                            NotificationDispatcher.postNotification(activity, event);
                        }
                    });
            // Close and back do the same thing: request false, then remove the event through
            // postNotification.
            builder.addButtonFromResource(2,
                    R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_CLOSE_BUTTON, new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            setConsent(false);
                            NotificationDispatcher.postNotification(activity, event);
                        }
                    });
            // Learn more also requests false, but removes the event through the variant without an
            // activity, after queueing the info message.
            builder.addButtonFromResource(3,
                    R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_LEARN_MORE_BUTTON, new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            setConsent(false);
                            // shows the info message and brings the consent popup back once it is closed
                            ServiceLocator.get(TaskQueue.class).enqueue(new ActionMessage(state.getTitle(), new ActionMessage.MessageListener() {
                                @Override
                                public void onAction() {
                                    // Marks the state visible before it is queued again, so its
                                    // second showing goes through the scroll branch below.
                                    state.setVisible(true);
                                    ServiceLocator.get(TaskQueue.class).enqueue(state);
                                }
                            }));
                            NotificationDispatcher.postNotificationNoActivity(event);
                        }
                    });
            builder.setBackPressInterceptor(new BaseDialogFragment.BackPressInterceptor() {
                @Override
                public boolean onBackPressed() {
                    setConsent(false);
                    NotificationDispatcher.postNotification(activity, event);
                    return true;
                }
            });
            // After a learn-more round trip the state is visible, so the consent dialog shown
            // again gets scrolling enabled.
            if (state.isVisible()) {
                builder.enableScroll();
            }
        }

        @Override
        public void dismissDialog(final AppCompatActivity activity, final BaseEvent event) {
            if (dialog != null) {
                dialog.dismissDialog();
                dialog = null;
            }
        }

        @Override
        public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
            // The builder subclass comes from ConsentRequestDialog itself, but the same
            // buildConsentDialog logic fills it in.
            dialog = new ConsentRequestDialog();
            ConsentRequestDialog.Builder builder = new ConsentRequestDialog.Builder(activity);
            buildConsentDialog(activity, builder, event);
            // The built dialog replaces the instance created above, so dismissDialog acts on this
            // built one.
            dialog = builder.build();
            dialog.show();
        }
    }

    /**
     * Shows the grace-period dialog for a DestinationTrigger. The text depends on the navigation
     * state at the moment of showing; confirm and back both run the trigger.
     */
    private static class GracePeriodHandler extends BaseDialogHandler {

        /**
         * Resolved once in the constructor, which runs during the dispatcher's static
         * initialization. The same presenter is then used for every show.
         */
        private NavigationConsentPresenter periodQuery;

        private GracePeriodHandler() {
            periodQuery = ServiceLocator.get(NavigationConsentPresenter.class);
        }

        /**
         * Enabled and active gives the notification text, enabled but inactive gives the expired
         * text, and not enabled gives the not-started text. The state is read on every build, so
         * two shows can differ.
         */
        private int getGracePeriodMessage() {
            if (periodQuery.isNavigationEnabled()) {
                return periodQuery.isNavigationActive() ? R.string.POPUP_CONTEXT_NAVIGATION_GRACE_PERIOD_NOTIFICATION : R.string.POPUP_CONTEXT_NAVIGATION_GRACE_PERIOD_EXPIRED;
            }
            return R.string.POPUP_CONTEXT_NAVIGATION_GRACE_PERIOD_NOT_STARTED;
        }

        /**
         * Runs the trigger's action first and then removes the event from the task queue.
         */
        private void confirmGracePeriod(final AppCompatActivity activity, final BaseEvent event) {
            ((DestinationTrigger)event).execute();
            NotificationDispatcher.postNotification(activity, event);
        }

        @Override
        protected void buildDialog(final AppCompatActivity activity, BaseDialogFragment.DialogBuilder builder, final BaseEvent evt) {
            final BaseEvent event = evt;
            // The dialog has a single button, id 0. The back press repeats the confirm path and
            // returns true, so back never closes the dialog without running the trigger.
            builder.setTextResource(getGracePeriodMessage())
                    .addButtonFromResource(0, R.string.POPUP_CONTEXT_NAVIGATION_GRACE_PERIOD_CONFIRM_BUTTON, new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick(final View view) {
                            confirmGracePeriod(activity, event);
                        }
                    })
                    .setBackPressInterceptor(new BaseDialogFragment.BackPressInterceptor() {
                        @Override
                        public boolean onBackPressed() {
                            confirmGracePeriod(activity, event);
                            return true;
                        }
                    });
        }
    }

    /**
     * Gets all its behavior from AbstractStartupPopup; it is mapped to GenericPopupJ.
     */
    private static class PlaceholderPopupHandlerA extends AbstractStartupPopup {

    }

    /**
     * Gets all its behavior from AbstractStartupPopup; it is mapped to PlainPopupM.
     */
    private static class PlaceholderPopupHandlerB extends AbstractStartupPopup {

    }

}
