/*
 * Holds a list header row. The label text is set on each bind, while the bottom divider is
 * coloured once at creation from the base colour through GradientFactory.getSubtleColor.
 */
package vwg.vw.prerelease.app4entry.listitems;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView headerText;

    public HeaderViewHolder(View view, int baseColor) {
        super(view);
        this.headerText = (TextView) view.findViewById(R.id.headerTextView);
        // A layout without bottomDivider fails here with a NullPointerException.
        view.findViewById(R.id.bottomDivider).setBackgroundColor(GradientFactory.getSubtleColor(baseColor));
    }

    public void setHeaderText(String text) {
        this.headerText.setText(text);
    }
}
