/*
 * Holds the views of one album row, styles them once with the skin, and reports card taps with the
 * album last passed to setAlbum. loadCover cancels any pending image load for this row's logo and
 * asks the TrackItem for its cover. The nested callback then shows the cover through Picasso, but
 * only if the holder is still bound to the position it was requested for.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.EmbeddedCoverLoader;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DefaultTheme;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.media.Album;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    protected TextView titleView;
    protected TextView artistView;
    protected ImageView logoView;
    protected CardView cardView;
    protected View divider;
    protected CardView logoCardView;
    private DefaultTheme imageLoader;

    private Album album;

    public AlbumViewHolder(View itemView, final AlbumListAdapter.OnAlbumClickListener listener, Skin skin, DefaultTheme imageLoader) {
        super(itemView);

        logoView = (ImageView) itemView.findViewById(R.id.CONTEXT_MEDIA_LIST_IMG_MEDIALOGO);
        titleView = (TextView) itemView.findViewById(R.id.CONTEXT_MEDIA_LIST_TEXT_MEDIATITLE);
        artistView = (TextView) itemView.findViewById(R.id.CONTEXT_MEDIA_LIST_TEXT_MEDIAARTIST);
        cardView = (CardView) itemView.findViewById(R.id.album_card_view);
        divider = itemView.findViewById(R.id.albums_top_divider);
        // The divider colour comes from the skin's base colour through
        // GradientFactory.getSubtleColor.
        divider.setBackgroundColor(GradientFactory.getSubtleColor(skin.getBaseColor()));
        logoCardView = (CardView) itemView.findViewById(R.id.CONTEXT_MEDIA_LIST_CARD_VIEW_MEDIALOGO);

        imageLoader.styleImageNoop(logoView, skin);

        this.imageLoader = imageLoader;

        // The listener is captured at creation time, and the album is read at tap time, so a tap
        // reports whatever setAlbum stored last.
        cardView.setOnClickListener(view -> onCardClicked(listener, view));
    }

    private void onCardClicked(AlbumListAdapter.OnAlbumClickListener listener, View view) {
        // Taps are ignored while the holder has no adapter position, for example while it is being
        // removed.
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onAlbumClick(album);
        }
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * The corner radius is reset before loading. The pending Picasso request for logoView is
     * cancelled first, so a load started for a previously bound item cannot land in this view.
     */
    protected void loadCover(final TrackItem track, int position) {
        logoCardView.setRadius(imageLoader.getZeroCornerRadius(logoCardView));
        // This is the same Picasso instance that onLoaded uses, so the cancel reaches requests
        // made by earlier callbacks.
        PicassoFactory.getInstance(2).cancelRequest(logoView);
        track.loadImage(new CoverLoadCallback(position));
    }


    /**
     * Shows the loaded cover if this view holder is still bound to the same position.
     */
    private class CoverLoadCallback implements TrackItem.ImageLoadCallback {

        /**
         * The position at request time, compared with the holder's live position when the cover
         * arrives.
         */
        private final int position;

        /**
         * Initialize callback class for particular position of view holder.
         * @param position Position of view holder
         */
        public CoverLoadCallback(int position) {
            this.position = position;
        }

        @Override
        public void onLoaded(String coverUri) {
            // If the holder was rebound or removed meanwhile, the cover is dropped. For example, a
            // request made at position 3 on a holder later rebound to position 10 compares 3 with
            // 10 and shows nothing.
            if (position == getAdapterPosition()) {
                // fit() and centerCrop() scale the image to fill logoView's laid-out bounds,
                // cropping the overflow.
                PicassoFactory.getInstance(2)
                        .load(EmbeddedCoverLoader.parsePathUri(coverUri))
                        .fit()
                        .centerCrop()
                        .into(logoView);
            }
        }
    }
}
