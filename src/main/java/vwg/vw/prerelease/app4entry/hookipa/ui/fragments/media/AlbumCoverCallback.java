/*
 * Finishes an album cover load started by MusicFragment. On success it shows or hides the
 * placeholder icon from the shared flag. On failure it shows the icon and loads the default cover
 * with a retry callback. Either way the cover swap is finished once, by sliding the views back in
 * or by refreshing the blur.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

class AlbumCoverCallback implements Callback {

    final MusicFragment musicFragment;
    /**
     * One-element holder that loadAlbumCover fills before creating this callback; true when the
     * default cover was requested.
     */
    final boolean[] showDefaultIcon;
    final boolean slide;
    final RequestCreator defaultRequest;
    final int side;

    AlbumCoverCallback(MusicFragment musicFragment, boolean[] showDefaultAlbumCoverIcon, boolean slide, RequestCreator defaultRequest, int side) {
        this.musicFragment = musicFragment;
        this.showDefaultIcon = showDefaultAlbumCoverIcon;
        this.slide = slide;
        this.defaultRequest = defaultRequest;
        this.side = side;
    }

    final void finishCoverSwap(boolean slide) {
        if (slide) {
            musicFragment.animateCoverSwap(side);
        } else {
            musicFragment.refreshBlur();
        }
    }

    @Override
    public void onSuccess() {
        musicFragment.defaultAlbumCoverIcon.setVisibility(showDefaultIcon[0] ? View.VISIBLE : View.GONE);
        finishCoverSwap(slide);

    }

    @Override
    public void onError() {
        musicFragment.defaultAlbumCoverIcon.setVisibility(View.VISIBLE);
        defaultRequest.into(musicFragment.albumCover, new AlbumCoverRetryCallback(this));
    }
}
