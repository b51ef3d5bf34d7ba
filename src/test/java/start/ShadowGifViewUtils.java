/*
 * Replaces GifViewUtils.setResource with one that always returns false, so the GIF views take
 * every resource as a plain drawable rather than decoding it natively.
 */
package start;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library decodes in a native library built for Android devices only: under Robolectric its views take a
 * resource as a plain drawable (the first frame), as the library itself does when a resource is no GIF.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
