/*
 * Shows a list of artist rows built from TrackItem entries in a selectable RecyclerView list.
 * onCreateViewHolder creates the rows. onBindViewHolder fills each one with the name, a song count
 * from the first artist and a shared tinted placeholder picture, and when the album has an image
 * URI it starts an asynchronous logo load through the holder. A tap handled in ArtistViewHolder
 * and selection through onItemSelected both report the entry's first artist to the
 * ArtistClickListener. That listener is handed to each holder when the holder is created, so it
 * has to be set before rows are created.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DefaultTheme;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.media.Artist;

public class ArtistListAdapter extends SelectableAdapter<ArtistViewHolder> {

    /**
     * Null until the first setItems call; getItemCount reports 0 in the meantime.
     */
    private List<TrackItem> items;
    private Skin skin;
    private DefaultTheme imageStyler;

    /**
     * Loaded lazily and reused for every row, so it is tinted only once.
     */
    private Drawable defaultPicture;

    protected ArtistClickListener clickListener;

    public ArtistListAdapter(Skin skin, DefaultTheme imageStyler) {
        super();
        this.skin = skin;
        this.imageStyler = imageStyler;
    }

    /**
     * The first call loads the placeholder from resources and multiplies it with the skin tint.
     * Later calls return that same instance, whatever context they pass.
     */
    private Drawable getDefaultPicture(Context context) {
        if (defaultPicture == null) {
            defaultPicture = context.getResources().getDrawable(R.drawable.hkp_context_music_media_default_picture);
            imageStyler.tintDrawableMultiply(skin, defaultPicture);
        }

        return defaultPicture;
    }

    @Override
    public void onItemSelected(int index) {
        // Out-of-range indices are ignored. The listener gets the entry's first artist, the same
        // one the row displays.
        if (index >= 0 && index < items.size()) {
            clickListener.onArtistClick(items.get(index).getArtists()[0]);
        }
    }

    @Override
    public void onBindViewHolder(final ArtistViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        TrackItem item = items.get(position);
        Context context = holder.itemView.getContext();
        if (item != null) {
            holder.titleText.setText(item.getName());
            // Without an artist at index 0, the count line shows 0 songs.
            if (item.getArtists()[0] != null) {
                holder.songCountText.setText(context.getResources().
                        getString(R.string.TOREPLACE_CONTEXT_MEDIA_ARTISTS_SONGS_COUNT, item.getArtists()[0].getNumberOfTracks()));
            } else {
                holder.songCountText.setText(context.getResources().
                        getString(R.string.TOREPLACE_CONTEXT_MEDIA_ARTISTS_SONGS_COUNT, 0));
            }
            // The placeholder is set before any logo load so that a recycled row does not keep the
            // previous row's picture while the new logo loads.
            holder.logoImage.setImageDrawable(getDefaultPicture(holder.itemView.getContext()));

            if (item.getAlbum().getImageUri() != null) {
                holder.loadLogo(item, position);
            }
            holder.setArtist(item.getArtists()[0]);
        }
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hookipa_media_artist_item_include, viewGroup, false);
        return new ArtistViewHolder(view, clickListener, skin, imageStyler);
    }

    /**
     * The first call adopts the list and announces all of its rows as inserted. Later calls diff
     * the old list against the new one and dispatch only the changes.
     */
    public void setItems(final List<TrackItem> newItems) {
        if (items == null) {
            items = newItems;
            notifyItemRangeInserted(0, newItems.size());
        } else {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // No pair is ever reported as the same item, so DiffUtil expresses every
                    // difference as removals and insertions, not as moves or in-place changes.
                    return false;
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public int getOldListSize() {
                    return items.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return items.get(oldItemPosition).equals(newItems.get(newItemPosition));
                }
            });
            // The diff is computed while items still holds the old list, because getOldListSize
            // reads it. The field is swapped before the changes are dispatched, so rebinds
            // triggered by them read the new list.
            items = newItems;
            diffResult.dispatchUpdatesTo(this);
        }
    }

    public void setOnArtistClickListener(ArtistClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }



    public interface ArtistClickListener {
        void onArtistClick(Artist artist);
    }

}
