package vwg.vw.prerelease.app4entry.platformglue;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reader for raw resources.
 */
public class RawResourceReader {

    private final int resourceId;

    private final Context context;

    private BufferedReader reader;

    /**
     * Instantiates a new Raw resource reader.
     *
     * @param context    The context
     * @param resourceId The resource id
     */
    public RawResourceReader(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    /**
     * Gets a reader for raw resources.
     *
     * @return The reader
     */
    public BufferedReader getReader() {
        // Opened lazily on the first call, and the same reader is returned afterwards; this class
        // never closes it.
        if (reader == null) {
            reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(resourceId)));
        }
        return reader;
    }
}
