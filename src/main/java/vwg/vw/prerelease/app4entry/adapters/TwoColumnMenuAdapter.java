/*
 * Lays the main menu out in two columns. Items whose position already holds a placed widget are
 * reported as not selectable, and their cards are disabled and drawn faded.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.widget.FrameLayout;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.data.MainMenuItem;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DisplayUtils;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.WidgetPositions;
import vwg.vw.prerelease.app4entry.model.Skin;

public class TwoColumnMenuAdapter extends MainMenuAdapter {

    public TwoColumnMenuAdapter(List<MainMenuItem> items, Skin skin) {
        super(items, skin);
    }

    @Override
    public boolean isSelectable(int position) {
        // Uses the same WidgetPositions check as onBindViewHolder, so selection and the card's
        // enabled state agree.
        return !WidgetPositions.isWidgetPlaced(items.get(position).getPosition());
    }

    @Override
    protected int getMenuColumns(Context context) {
        int dualSplitMargin = context.getResources().getDimensionPixelSize(R.dimen.main_menu_item_margin);
        // The margin is subtracted before and after the split. A 1280 px screen with a 16 px
        // margin gives 1264 / 2 = 632, then 616 px per column.
        return (DisplayUtils.getScreenWidth(context) - dualSplitMargin) / 2 - dualSplitMargin;
    }

    @Override
    public void onBindViewHolder(MainMenuViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        MainMenuItem item = items.get(position);
        FrameLayout card = holder.getCard();
        // This runs after super binds the row, so it decides the card's final enabled state.
        card.setEnabled(!WidgetPositions.isWidgetPlaced(item.getPosition()));
        // The alpha follows the enabled state set just above: full opacity when enabled, 0.2 when
        // a widget occupies the slot.
        card.setAlpha(card.isEnabled() ? 1.0f : .2f);
    }
}
