/*
 * Ends the fallback load of the default cover; success and failure both finish the parent's cover
 * swap, so the slide or blur refresh still happens.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import com.squareup.picasso.Callback;

class AlbumCoverRetryCallback implements Callback {
    final AlbumCoverCallback parent;

    AlbumCoverRetryCallback(AlbumCoverCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.finishCoverSwap(parent.slide);
    }

    @Override
    public void onError() {
        parent.finishCoverSwap(parent.slide);
    }
}
