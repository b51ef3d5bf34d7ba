/*
 * A SkinResolver subclass that only passes the Android context to its parent.
 */
package vwg.vw.prerelease.app4entry.image;

import android.content.Context;

public class LocalSource extends SkinResolver {

    public LocalSource(Context context) {
        super(context);
    }
}
