/*
 * Narrows the main menu to three columns. getMenuColumns returns a pixel width per column rather
 * than a column count: the screen width less the page indicator height, divided by three, less one
 * item margin.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.data.MainMenuItem;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DisplayUtils;
import vwg.vw.prerelease.app4entry.model.Skin;

public class ThreeColumnMenuAdapter extends MainMenuAdapter {

    public ThreeColumnMenuAdapter(List<MainMenuItem> items, Skin skin) {
        super(items, skin);
    }

    @Override
    protected int getMenuColumns(Context context) {
        int indicatorHeight = context.getResources().getDimensionPixelSize(R.dimen.page_indicator_height);
        int dualSplitMargin = context.getResources().getDimensionPixelSize(R.dimen.main_menu_item_margin);
        // Integer arithmetic throughout. A 1280 px screen, 40 px indicator and 16 px margin give
        // 1240 / 3 = 413, then 397.
        return (DisplayUtils.getScreenWidth(context) - indicatorHeight) / 3 - dualSplitMargin;
    }
}
