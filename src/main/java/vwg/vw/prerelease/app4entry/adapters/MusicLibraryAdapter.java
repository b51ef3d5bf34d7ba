/*
 * Lists songs in a RecyclerView, optionally preceded by a play header row at position 0. setSongs
 * copies songs into the adapter's own list, setImageUrls supplies a map from song id to artwork
 * URL, and both trigger a full refresh. When the header is present, positions are shifted by one
 * in both selection and binding. View type ids map to layouts through the MusicViewType enum. Song
 * rows load artwork with Glide over a shared tinted placeholder, and taps on songs or the header
 * go to MusicLibraryListener.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.data.MediaItem;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.ActivatedBackgroundHelper;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DefaultTheme;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.model.Skin;

public class MusicLibraryAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter. setSongs clears and refills it, so the caller's list is not kept.
     */
    private final List<MediaItem> songs = new ArrayList<>();
    private final Skin skin;
    private final MusicLibraryListener listener3;
    /**
     * Maps song id to artwork URL. While it is null, song rows show no image at all.
     */
    private Map<String, String> imageUrls;
    private boolean hasHeader;
    private DefaultTheme styler;
    private LayoutInflater inflater;

    /**
     * Created on first use and shared as one instance by every song row.
     */
    private Drawable placeholderDrawable;

    /**
     * Shows the header by default.
     */
    public MusicLibraryAdapter(final MusicLibraryListener listener, final Skin skin, DefaultTheme styler) {
        this(listener, skin, true, styler);
    }

    public MusicLibraryAdapter(final MusicLibraryListener listener, final Skin skin, boolean hasHeader, DefaultTheme styler) {
        this.listener3 = listener;
        this.skin = skin;
        this.hasHeader = hasHeader;
        this.styler = styler;
    }

    /**
     * Loads the placeholder on the first call and tints it with the skin through the styler. Later
     * calls return the same instance, so the tint is applied only once.
     */
    private Drawable getPlaceholder(Context context){
        if(placeholderDrawable == null){
            Resources resources = context.getResources();
            placeholderDrawable = resources.getDrawable(R.drawable.hkp_context_music_media_default_picture);
            this.styler.tintDrawableMultiply(skin,placeholderDrawable);
        }
        return placeholderDrawable;
    }

    @Override
    public void onItemSelected(int position) {
        // With a header, position 0 is the play row and song n sits at position n+1; for example,
        // position 3 selects songs.get(2). Without a header, positions match song indexes
        // directly.
        if (position >= 0 && position < getItemCount()) {
            if (hasHeader) {
                if (position == 0) {
                    listener3.onHeaderClicked();
                } else {
                    listener3.onSongSelected(songs.get(position - 1));
                }
            } else {
                listener3.onSongSelected(songs.get(position));
            }
        }
    }


    public void setImageUrls(final Map<String, String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    public void setSongs(final List<MediaItem> newSongs) {
        songs.clear();
        songs.addAll(newSongs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 4 songs give 5 rows.
        return hasHeader ? songs.size() + 1 : songs.size();
    }

    @Override
    public int getItemViewType(final int position) {
        if (hasHeader) {
            // The position is compared against PLAY's id, which is 0, so only the first row
            // becomes the header.
            return (position == MusicViewType.PLAY.viewTypeId ? MusicViewType.PLAY : MusicViewType.MUSIC).viewTypeId;
        }
        return MusicViewType.MUSIC.viewTypeId;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);

        // Song index for this row: with a header, position 1 maps to song 0. It is not used for
        // the header row.
        final int tmpPosition = hasHeader ? position - 1 : position;
        final MusicViewType musicViewType = MusicViewType.fromLayoutId(viewHolder.getItemViewType());

        if (musicViewType == MusicViewType.MUSIC) {
            final SongHolder songHolder = (SongHolder) viewHolder;
            songHolder.song = songs.get(tmpPosition);

            songHolder.descriptionView.setText(songHolder.song.getArtistName() + " - " + songHolder.song.getName());
            Context context = songHolder.itemView.getContext();
            // Clearing first cancels any Glide load still pending from the view's previous row, so
            // a recycled row does not show old artwork.
            com.bumptech.glide.Glide.with(context).clear(songHolder.imageView);
            songHolder.imageView.setImageDrawable(imageUrls == null ? null : getPlaceholder(context));
            // Without a URL map the row stops here with no image, which also skips the corner
            // radius below. With a map but no URL for this song, the placeholder stays.
            if (imageUrls == null) return;
            final String url = imageUrls.get(songHolder.song.getId());
            if (url != null) {
                com.bumptech.glide.Glide.with(context).load(url).centerCrop().into(songHolder.imageView);
            }

            songHolder.cardView.setRadius(styler.getZeroCornerRadius(songHolder.cardView));
        } else if (musicViewType == MusicViewType.PLAY) {
            viewHolder.itemView.setBackground(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The inflater is taken from the first parent and reused for later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        final MusicViewType musicViewType = MusicViewType.fromLayoutId(viewType);
        if (musicViewType == MusicViewType.MUSIC) {
            return new SongHolder(inflater.inflate(musicViewType.layoutRes, parent, false));
        }

        return new HeaderHolder(inflater.inflate(musicViewType.layoutRes, parent, false));
    }

    private enum MusicViewType {
        PLAY(0, R.layout.hookipa_music_library_song_header),
        MUSIC(1, R.layout.hookipa_music_library_song_item);

        private final int viewTypeId;
        private final int layoutRes;

        MusicViewType(final int viewTypeId, final int layoutRes) {
            this.viewTypeId = viewTypeId;
            this.layoutRes = layoutRes;
        }

        /**
         * Maps a view type id back to its entry; any other value throws IllegalArgumentException.
         */
        private static MusicViewType fromLayoutId(final Integer viewTypeId) {
            if (viewTypeId == PLAY.viewTypeId) {
                return PLAY;
            } else if (viewTypeId == MUSIC.viewTypeId) {
                return MUSIC;
            }

            throw new IllegalArgumentException("no holder type for that layout id");
        }
    }

    private final class SongHolder extends RecyclerView.ViewHolder {
        private final TextView descriptionView;
        private final ImageView imageView;
        private final CardView cardView;

        /**
         * Set on each bind and null until the first one, which the click handler checks for.
         */
        private MediaItem song;

        SongHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this::onSongClicked);

            descriptionView = (TextView) itemView.findViewById(R.id.song_item_description);
            imageView = (ImageView) itemView.findViewById(R.id.song_item_image);
            cardView = (CardView) itemView.findViewById(R.id.cardview_song_item);
            // The image tint is applied once, when the holder is created, using the skin.
            styler.tintImageSecondary(imageView,skin);
        }

        private void onSongClicked(final View view) {
            if (song == null) return;
            if (listener3 != null) {
                listener3.onSongSelected(song);
            }
        }
    }

    /**
     * Play row. Its background view reports onHeaderClicked and first gets the skin's button
     * style. It then gets a white stroked drawable, with a radius of half the button height and a
     * stroke width from ArcDrawing.toPixels(2), which is handed to ActivatedBackgroundHelper.
     */
    private final class HeaderHolder extends RecyclerView.ViewHolder {

        private HeaderHolder(final View itemView) {
            super(itemView);

            final View playBackground = itemView.findViewById(R.id.phone_library_songs_play_background);
            playBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (listener3 != null) {
                        listener3.onHeaderClicked();
                    }
                }
            });

            final Resources resources = itemView.getContext().getResources();
            final float inputRadius = resources.getDimension(R.dimen.hookipa_button_half_height);
            GradientDrawable drawable;
            ((BaseActivity) playBackground.getContext()).getUiUtils().applyButtonStyle(playBackground, skin, true);

            drawable = GradientFactory.createStrokedDrawable(inputRadius, ArcDrawing.toPixels(2), Color.WHITE);

            final ActivatedBackgroundHelper helper = new ActivatedBackgroundHelper();
            helper.applyActivatedBackground(playBackground, drawable);
        }
    }

    public interface MusicLibraryListener {
        void onSongSelected(MediaItem selectedItem);

        void onHeaderClicked();
    }
}
