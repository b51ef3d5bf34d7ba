/*
 * Holds one main menu button. It looks up the card, title and icon, sets the card height from the
 * constructor argument, and applies the skin background through the hosting activity. Click and
 * long click report the position value last passed to setPosition, and only while the holder is
 * bound to an adapter position.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.model.Skin;

public class MainMenuViewHolder extends RecyclerView.ViewHolder  {

    /**
     * The item position value from the bound MainMenuItem, not the adapter position; it stays 0
     * until the first bind.
     */
    private int position;
    private CardView card;
    private TextView titleText;
    private ImageView iconView;

    public MainMenuViewHolder(View view, int height, MainMenuAdapter.ItemClickListener clickListener,
                              MainMenuAdapter.ItemLongClickListener longClickListener, Skin skin) {
        super(view);
        card = view.findViewById(R.id.card_view_item_main_menu);
        titleText = view.findViewById(R.id.text_view_item_main_menu);
        iconView = view.findViewById(R.id.image_view_item_main_menu);

        // The height is fixed once per holder at creation; a changed value only reaches newly
        // created holders.
        card.getLayoutParams().height = height;

        card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (clickListener != null && getAdapterPosition() != -1) {
                    clickListener.onItemClick(position);
                }
            }
        });

        card.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                if (longClickListener != null && getAdapterPosition() != -1) {
                    longClickListener.onItemLongClick(position);
                    // Returning true consumes the long click so that no normal click follows.
                    // Returning false when nothing handles it lets the click go through.
                    return true;
                }
                return false;
            }
        });

        ((BaseActivity) card.getContext()).getUiUtils().setMenuButtonBackground(card, skin);
    }

    public CardView getCard() {
        return card;
    }

    public ImageView getIcon() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleText;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
