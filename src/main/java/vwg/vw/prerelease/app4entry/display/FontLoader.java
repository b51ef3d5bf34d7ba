/*
 * Loads the app's text and heading typefaces from files resolved through AssetFiles and keeps one
 * Typeface per path in a static map, so repeat requests share one instance for the life of the
 * process.
 */
package vwg.vw.prerelease.app4entry.display;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import vwg.vw.prerelease.app4entry.expansion.AssetFiles;

public class FontLoader {
    private static final Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static Typeface getTextTypeface(Context context, int fontWeight) {
        // Only Typeface.BOLD selects the bold file; any other weight, such as ITALIC, gets the
        // regular one.
        String fontName = fontWeight == Typeface.BOLD ? "fonts/VWText-Bold.otf" : "fonts/VWText-Regular.otf";
        return loadTypeface(context, fontName);
    }

    public static Typeface getHeadingTypeface(Context context, int fontWeight) {
        String fontName = fontWeight == Typeface.BOLD ? "fonts/FetteEngD-MM.otf" : "fonts/FetteMitD-MM.otf";
        return loadTypeface(context, fontName);
    }

    public static Typeface loadTypeface(Context context, String fontPath) {
        Typeface typeface = typefaceCache.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromFile(AssetFiles.resolveCachedFile(context, fontPath));
            typefaceCache.put(fontPath, typeface);
        }
        return typeface;
    }
}
