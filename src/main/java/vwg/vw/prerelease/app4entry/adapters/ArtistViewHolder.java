/*
 * Holds the views of one artist row, styles them once from the skin at creation, and loads the
 * artist logo. A tap forwards the artist stored by setArtist to the click listener given at
 * construction. loadLogo cancels any logo request still pending for this image view and asks the
 * TrackItem for its image path. LogoLoadCallback then loads that path into the view only if the
 * holder is still bound to the same adapter position.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DefaultTheme;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.EmbeddedCoverLoader;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.media.Artist;

public class ArtistViewHolder extends RecyclerView.ViewHolder {

    protected CardView rootCard;
    protected TextView titleText;
    protected TextView songCountText;
    protected CardView logoCard;
    protected ImageView logoImage;
    protected View topDivider;

    private Artist artist;
    private DefaultTheme imageStyler;

    public ArtistViewHolder(View view, ArtistListAdapter.ArtistClickListener clickListener, Skin skin, DefaultTheme imageStyler) {
        super(view);

        logoCard = view.findViewById(R.id.CONTEXT_MEDIA_LIST_CARD_VIEW_ARTIST_ALBUM_LOGO);
        logoImage = view.findViewById(R.id.CONTEXT_MEDIA_LIST_IMG_ARTIST_ALBUM_LOGO);
        titleText = view.findViewById(R.id.CONTEXT_MEDIA_LIST_TEXT_ARTIST_TITLE);
        songCountText = view.findViewById(R.id.CONTEXT_MEDIA_LIST_TEXT_ARTIST_SONG_COUNT);
        rootCard = view.findViewById(R.id.artist_card_view);

        topDivider = view.findViewById(R.id.artists_top_divider);
        topDivider.setBackgroundColor(GradientFactory.getSubtleColor(skin.getBaseColor()));

        imageStyler.tintImageSecondary(logoImage, skin);
        this.imageStyler = imageStyler;
        // The listener is captured here, so a listener set on the adapter afterwards does not
        // reach this holder.
        rootCard.setOnClickListener(view1 -> onItemClicked(clickListener, view1));
    }

    private void onItemClicked(ArtistListAdapter.ArtistClickListener clickListener, View view) {
        // -1 is RecyclerView.NO_POSITION, so taps on a holder that is no longer bound to an
        // adapter position are dropped.
        if (clickListener != null && getAdapterPosition() != -1) {
            clickListener.onArtistClick(artist);
        }
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    void loadLogo(TrackItem item, int position) {
        logoCard.setRadius(imageStyler.getZeroCornerRadius(logoCard));
        // Cancelling first stops a slower request, started for the row this view showed before,
        // from overwriting the new logo.
        PicassoFactory.getInstance(2).cancelRequest(logoImage);
        item.loadImage(new LogoLoadCallback(position));
    }

    private class LogoLoadCallback implements TrackItem.ImageLoadCallback {

        /**
         * The adapter position at the time of the request. onLoaded compares it with the current
         * position to detect that the holder was rebound in the meantime.
         */
        private final int position;

        private LogoLoadCallback(int position) {
            this.position = position;
        }

        @Override
        public void onLoaded(final String imagePath) {
            // only set image for view what is currently bound to the view holder
            if (position == getAdapterPosition()) {

                // EmbeddedCoverLoader turns the path into a URI. The image is then scaled to the
                // view's bounds and centre-cropped, so it fills the view without distortion.
                PicassoFactory.getInstance(2).
                        load(EmbeddedCoverLoader.parsePathUri(imagePath)).
                        fit().
                        centerCrop().
                        into(ArtistViewHolder.this.logoImage);
            }
        }
    }
}
