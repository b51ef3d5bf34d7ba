/*
 * Base class for main menu grids. Subclasses supply getMenuColumns, whose result is passed to each
 * new holder. The adapter binds the title, the icon and the item's own position value to each
 * holder. Clicks, long clicks and selection all report that stored position value to the
 * listeners, not the adapter index. createBackground builds a rounded, outlined drawable in a
 * given colour for callers that style the buttons.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.data.MainMenuItem;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.model.Skin;

public abstract class MainMenuAdapter extends SelectableAdapter<MainMenuViewHolder> {

    protected List<MainMenuItem> items;
    /**
     * Taken from the parent of the most recently created holder; null until the first holder has
     * been created.
     */
    protected Context context;
    protected Skin skin;

    /**
     * Passed into each holder at creation, so it has to be set before the list creates its rows.
     */
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    public MainMenuAdapter(List<MainMenuItem> items, Skin skin) {
        this.items = items;
        this.skin = skin;
    }

    @Override
    public void onItemSelected(int index) {
        // The selected index is mapped to the item's own position value, which is what the
        // listener receives.
        int position = items.get(index).getPosition();
        clickListener.onItemClick(position);
    }

    public Drawable createBackground(int color, Resources resources) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // The outline is 2 units wide, converted to pixels by ArcDrawing, and drawn in the same
        // colour as the fill.
        background.setStroke(ArcDrawing.toPixels(2), color);
        background.setCornerRadius(resources.getDimension(R.dimen.main_menu_button_corner_radius));
        background.setColorFilter(color, PorterDuff.Mode.SRC);
        return background;
    }

    protected abstract int getMenuColumns(Context context);

    @Override
    public void onBindViewHolder(MainMenuViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MainMenuItem item = items.get(position);

        holder.getTitleView().setText(item.getTitle());
        holder.getIcon().setImageResource(item.getIconResource());
        // The holder reports this value on a click, not its adapter position.
        holder.setPosition(item.getPosition());
    }

    @Override
    public MainMenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.hookipa_main_menu_item, viewGroup, false);
        return new MainMenuViewHolder(view, getMenuColumns(context), clickListener, longClickListener, skin);
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }
}
