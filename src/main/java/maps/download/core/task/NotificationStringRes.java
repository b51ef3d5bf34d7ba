package maps.download.core.task;

import de.volkswagen.mapsandmore.R;

/**
 * String resource IDs for the alert dialog and the map download notification, kept together.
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

    /**
     * The resource IDs of the download notification: title prefix (before the map's name) and the
     * two results.
     */
    public static final int downloadTitlePrefix = R.string.map_download_title_prefix;

    public static final int downloadSuccess = R.string.map_download_success;

    public static final int downloadFailure = R.string.map_download_failure;
}
