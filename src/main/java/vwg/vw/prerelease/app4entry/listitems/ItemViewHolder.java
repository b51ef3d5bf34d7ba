/*
 * Holds a list item row with a text label and a front image. The views are looked up once in the
 * constructor, so each bind only sets text or a drawable.
 */
package vwg.vw.prerelease.app4entry.listitems;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private ImageView endImage;
    private ImageView frontImage;
    private TextView textLabel;

    public ItemViewHolder(View view) {
        super(view);
        this.textLabel = (TextView) view.findViewById(R.id.hookipa_item_text_textview);
        this.frontImage = (ImageView) view.findViewById(R.id.hookipa_search_item_front_image);
        this.endImage = (ImageView) view.findViewById(R.id.hookipa_search_item_end_image);
    }

    /**
     * The image is made visible on every call, and nothing in this class hides it again, so a
     * recycled holder keeps showing it.
     */
    public void setFrontImage(Drawable drawable) {
        this.frontImage.setVisibility(View.VISIBLE);
        this.frontImage.setImageDrawable(drawable);
    }

    public void setText(String text) {
        this.textLabel.setText(text);
    }
}
