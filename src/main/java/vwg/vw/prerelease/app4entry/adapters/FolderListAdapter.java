/*
 * Lists the entries of a folder in a selectable RecyclerView list, where each entry is either a
 * subfolder or a track. setFolders replaces the whole content and redraws every row. Binding hides
 * the folder decoration group for track entries and shows the folder or track name. A tap on a row
 * and onItemSelected both go through notifySelected, which tells the FolderActionListener whether
 * a track or a folder was chosen. The divider and icon colours are derived from the skin once in
 * the constructor and applied to each new holder.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.media.Folder;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class FolderListAdapter extends SelectableAdapter<FolderListAdapter.FolderViewHolder> {

    /**
     * Owned by the adapter: setFolders copies entries into it rather than keeping the caller's
     * list.
     */
    private List<FolderEntry> folders = new ArrayList<>();
    /**
     * Created from the first parent's context and reused for all later rows.
     */
    private LayoutInflater inflater;
    private final int primaryColor;
    private final int iconColor;
    private final FolderActionListener listener;

    public FolderListAdapter(FolderActionListener listener, Skin skin) {
        this.listener = listener;
        this.primaryColor = GradientFactory.getSubtleColor(skin.getBaseColor());
        this.iconColor = skin.getBaseColor();
    }

    /**
     * An entry counts as a track exactly when its folder is null. This matches the two FolderEntry
     * constructors, each of which sets only one field.
     */
    private void notifySelected(FolderEntry entry) {
        if (entry.folder == null) {
            listener.onTrackSelected(entry.track);
        } else {
            listener.onFolderSelected(entry.folder);
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (position >= 0 && position < folders.size()) {
            notifySelected(folders.get(position));
        }
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.entry = folders.get(position);

        boolean trackEntry = holder.entry.folder == null;
        // 0 is View.VISIBLE, so folder rows show their decorations and track rows hide them. Both
        // cases are set because a holder may be recycled between the two kinds.
        holder.decorGroup.setVisibility(trackEntry ? View.GONE : 0);
        holder.titleView.setText(trackEntry ? holder.entry.track.name : holder.entry.folder.name);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.hookipa_media_usb_sd_folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * The list is cleared and refilled, then every row is redrawn; no per-item change is computed.
     */
    public void setFolders(List<FolderEntry> subFolders) {
        folders.clear();
        folders.addAll(subFolders);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public interface FolderActionListener {
        void onTrackSelected(Track track);

        void onFolderSelected(Folder folder);
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {


        private final Group decorGroup;
        private final TextView titleView;
        /**
         * Set on each bind and null before the first one, in which case a tap does nothing.
         */
        private FolderEntry entry;

        FolderViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entry != null) {
                        notifySelected(entry);
                    }
                }
            });

            itemView.findViewById(R.id.media_usb_sd_folder_item_top_divider).setBackgroundColor(primaryColor);
            ImageView folderArrowIcon = itemView.findViewById(R.id.media_usb_sd_folder_item_folder);
            // Multiply mode tints the arrow icon with the skin's base colour.
            folderArrowIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);

            titleView = itemView.findViewById(R.id.media_usb_sd_folder_item_text);
            decorGroup = itemView.findViewById(R.id.media_usb_sd_folder_decors);
        }
    }

    /**
     * Holds either a folder or a track; the constructor used decides which field stays null.
     */
    public static class FolderEntry {
        private Folder folder;
        private Track track;

        public FolderEntry(Folder folder) {
            this.folder = folder;
        }

        public FolderEntry(Track track) {
            this.track = track;
        }
    }
}
