/*
 * Binds a list of TrackItem entries to album rows, each showing artist, album title and a cover. A
 * tinted placeholder is shown first, and the real cover is loaded by AlbumViewHolder. Selection
 * through SelectableAdapter and card taps in the holder both report the album to one
 * OnAlbumClickListener. setAlbums inserts all rows on its first call. Later calls replace the list
 * and dispatch a DiffUtil result.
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
import vwg.vw.prerelease.app4entry.model.media.Album;

public class AlbumListAdapter extends SelectableAdapter<AlbumViewHolder> {
    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }

    private Skin skin;
    /**
     * Built once by loadPlaceholder and then shared as the same Drawable instance by every row.
     */
    private Drawable placeholder;
    private DefaultTheme imageLoader;

    private List<TrackItem> albums;

    protected OnAlbumClickListener listener;


    public AlbumListAdapter(Skin skin, DefaultTheme imageLoader) {
        super();
        this.skin = skin;
        this.imageLoader = imageLoader;
    }

    /**
     * Lazily loads the default picture with the first context that asks for it and tints it with
     * the skin. The tint is applied only once, because later calls return the cached instance.
     */
    private Drawable loadPlaceholder(Context context) {
        if (placeholder == null) {
            placeholder = context.getResources().getDrawable(R.drawable.hkp_context_music_media_default_picture);
            imageLoader.tintDrawableMultiply(skin, placeholder);
        }
        return placeholder;
    }

    @Override
    public void onItemSelected(int index) {
        // Indexes outside 0..size-1 are ignored, so a selection reported for a position that no
        // longer exists fires nothing.
        if (index >= 0 && index < albums.size()) {
            listener.onAlbumClick(albums.get(index).getAlbum());
        }
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TrackItem item = albums.get(position);

        // A null entry binds nothing, so its row keeps whatever the recycled views already hold.
        if (item != null) {
            holder.artistView.setText(item.getArtistNameOrNull());
            // The placeholder is set before the cover request, so the row shows it until
            // loadCover's callback delivers an image. Albums without an image URI keep it for
            // good.
            holder.logoView.setImageDrawable(loadPlaceholder(holder.itemView.getContext()));

            if (item.getAlbum() != null) {
                holder.titleView.setText(item.getAlbum().getTitle());

                if(item.getAlbum().getImageUri() != null)
                    holder.loadCover(item, position);
            }

            // Called even when the album is null, so a card tap on such a row reports null to the
            // listener.
            holder.setAlbum(item.getAlbum());
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View view = mInflater.inflate(R.layout.hookipa_media_artist_album_item_include, viewGroup, false);
        // Each holder captures the listener current at creation time, so setOnAlbumClickListener
        // should run before any rows are created.
        return new AlbumViewHolder(view, listener, skin, imageLoader);
    }




    public void setAlbums(final List<TrackItem> albums) {
        if (this.albums == null) {
            // The caller's list is kept by reference, not copied.
            this.albums = albums;
            this.notifyItemRangeInserted(0, albums.size());
        } else {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return AlbumListAdapter.this.albums.size();
                }

                @Override
                public int getNewListSize() {
                    return albums.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Returning false means no old row is ever matched with a new row. The
                    // dispatched updates therefore remove the old rows and insert the new ones,
                    // rather than moving or changing them.
                    return false;
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return AlbumListAdapter.this.albums.get(oldItemPosition).equals(albums.get(newItemPosition));
                }


            });
            // Assigned only after calculateDiff, because the callback reads the old list through
            // this.albums. Swapping earlier would compare the new list with itself.
            this.albums = albums;
            diffResult.dispatchUpdatesTo(this);
        }
    }


    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Before the first setAlbums the list is null, and the adapter reports no rows.
        return albums != null ? albums.size() : 0;
    }
}
