package maps.download.core.task;

import de.volkswagen.mapsandmore.R;

/**
 * Drawable ID of the notification icon.
 */
public final class NotificationIconRes
{
    /**
     * The resource ID of the icon in the application.
     */
    public static final int ICON_RES_ID = R.drawable.alert_car_white;
}
