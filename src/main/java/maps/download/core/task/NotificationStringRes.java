package maps.download.core.task;

/**
 * String resource IDs for the alert dialog, kept together. R resolves within this package.
 */
public final class NotificationStringRes
{
    /**
     * The resource ID of the alert dialog title.
     */
    public static final int DIALOG_TITLE_RES_ID = R.string.dialog_title;

    /**
     * The resource ID of the alert dialog text.
     */
    public static final int DIALOG_MESSAGE_RES_ID = R.string.text_alert_dialog;

    /**
     * The resource ID of the alert dialog button text.
     */
    public static final int DIALOG_BUTTON_RES_ID = R.string.ok;
}
