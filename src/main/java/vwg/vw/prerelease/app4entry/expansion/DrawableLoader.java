/*
 * Returns drawables by resource id. It prefers the app's compiled resources. When the id is not
 * found there, it decodes a PNG from the asset or expansion lookup, using a density-specific path
 * built from the NameProvider's name for the id. Fallback drawables are kept in a process-wide LRU
 * cache keyed by id. Drawables served from compiled resources are not cached here.
 */
package vwg.vw.prerelease.app4entry.expansion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader {

    /**
     * The capacity is 4,194,304 bytes because sizeOf reports bitmap byte counts. For example, a
     * 512x512 ARGB_8888 bitmap takes 1,048,576 bytes, so about four of them fit before eviction.
     */
    private final static LruCache<Integer, Drawable> drawableCache = new LruCache<Integer, Drawable>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(Integer key, Drawable value) {
            if (value instanceof BitmapDrawable) {
                return ((BitmapDrawable) value).getBitmap().getByteCount();
            }

            // A non-bitmap drawable counts as LruCache's default size of 1.
            return super.sizeOf(key, value);
        }
    };

    public static String buildResourcePath(DisplayMetrics displayMetrics, int resourceId, NameProvider nameProvider) {
        // For example, an xhdpi screen and the name "logo" give "res/drawable-xhdpi/logo.png".
        return "res/drawable-" + getDensityFolder(displayMetrics) + "/" + nameProvider.get(resourceId) + ".png";
    }

    private static Drawable decodeDrawable(Context context, String assetPath) {
        // The try-with-resources closes the stream. A missing asset or expansion entry arrives
        // here as an IOException, is logged, and yields null.
        try (InputStream inputStream = AssetFiles.openAsset(context, assetPath)) {
            // decodeStream can return null for undecodable data, in which case no drawable is
            // returned.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) return null;
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getDensityFolder(DisplayMetrics displayMetrics) {
        // Only exact densityDpi values match a case. For example, a 420 dpi screen is not listed
        // and falls to the default "xhdpi".
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_XXXHIGH:
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_XHIGH:
            default:
                return "xhdpi";
        }
    }

    public static Drawable getDrawable(Context context, int id, NameProvider nameProvider) {
        Resources resources = context.getResources();
        try {
            // Only Resources.NotFoundException leads to the fallback path.
            return resources.getDrawable(id);
        } catch (Resources.NotFoundException notFound) {
            Drawable drawable = drawableCache.get(id);
            if (drawable != null) return drawable;
            drawable = loadDrawableFromObb(context, id, nameProvider);
            // Null results are not cached, so a missing image is looked up and decoded again on
            // every call.
            if (drawable != null) {
                drawableCache.put(id, drawable);
            }
            return drawable;
        }
    }

    private static Drawable loadDrawableFromObb(Context context, int id, NameProvider nameProvider) {
        String drawablePath = buildResourcePath(context.getResources().getDisplayMetrics(), id, nameProvider);
        return decodeDrawable(context, drawablePath);
    }

}
