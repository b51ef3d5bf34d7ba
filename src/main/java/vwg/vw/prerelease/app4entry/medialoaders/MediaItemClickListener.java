/*
 * Holds the TrackItem that subclass onClick handlers read; setItem must be called before any
 * click.
 */
package vwg.vw.prerelease.app4entry.medialoaders;

import android.view.View;

import vwg.vw.prerelease.app4entry.adapters.TrackItem;

public abstract class MediaItemClickListener implements View.OnClickListener {

    protected TrackItem item;

    public void setItem(TrackItem item) {
        this.item = item;
    }
}
