/*
 * Holds the header row of a recent-destinations list. The setters fill the title and icon, and
 * bind colours the bottom divider from a Skin through the hosting activity's UI utilities.
 */
package vwg.vw.prerelease.app4entry.listitems;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.model.Skin;

public class RecentHeaderViewHolder extends RecyclerView.ViewHolder {
    private View divider;
    private ImageView headerIcon;
    private TextView headerText;

    public RecentHeaderViewHolder(View view) {
        super(view);
        this.headerText = (TextView) view.findViewById(R.id.recent_destination_header_textview);
        this.headerIcon = (ImageView) view.findViewById(R.id.recent_destination_header_imageview);
        this.divider = view.findViewById(R.id.bottomDivider);
    }

    /**
     * The divider's context is cast to BaseActivity, so this holder works only when inflated with
     * a BaseActivity context. Otherwise bind throws ClassCastException.
     */
    public void bind(Skin skin) {
        ((BaseActivity) this.divider.getContext()).getUiUtils().setBackgroundSolid(this.divider, skin);
    }

    public void setHeaderIcon(Drawable drawable) {
        this.headerIcon.setImageDrawable(drawable);
    }

    public void setHeaderText(String text) {
        this.headerText.setText(text);
    }
}
