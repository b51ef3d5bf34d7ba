/*
 * Keeps one selected position for a RecyclerView adapter and, while binding, marks only the item
 * view at that position as activated. If a background drawable has been set, each view holder's
 * background is wrapped once through ActivatedBackgroundHelper so the activated state shows an
 * overlay. boundItems remembers which holders were already wrapped. setBackgroundDrawable has to
 * be called before holders are bound, or those holders keep their plain background.
 * setSelectedPosition only stores the value, so views change only when they are bound again.
 */
package vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.RotatoryInputHandler;

public abstract class SelectableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Null means nothing is selected, and onBindViewHolder then leaves every item not activated.
     */
    private Integer selectedPosition = null;
    /**
     * Holders whose background was already wrapped. The helper copies the view's current
     * background, so wrapping a recycled holder again would nest the earlier state list inside a
     * new one.
     */
    private final HashMap<T, Boolean> boundItems = new HashMap<>();
    private final ActivatedBackgroundHelper backgroundHelper = new ActivatedBackgroundHelper();

    private Drawable backgroundDrawable;

    protected SelectionListener listener;

    public abstract void onItemSelected(int index);

    public int getCount() {
                return getItemCount();
            }

    public int getLeadingCount() {
                return 0;
            }

    public Integer getSelectedPosition() {
                return this.selectedPosition;
            }

    public boolean isSelectable(int position) {
                return true;
            }

    @Override
    public void onBindViewHolder(T viewHolder, int position) {
                View itemView = viewHolder.itemView;
                // The null check comes first because comparing an int with a null Integer would
                // unbox and throw. Example: with selectedPosition 3, only the holder bound at
                // position 3 becomes activated.
                itemView.setActivated(this.selectedPosition != null && position == this.selectedPosition);
                if(this.backgroundDrawable != null) {
                    if(boundItems.get(viewHolder) == null) {
                        boundItems.put(viewHolder, true);
                        this.backgroundHelper.applyActivatedBackground(itemView, backgroundDrawable);
                    }
                }
            }

    public void setBackgroundDrawable(Drawable drawable) {
                this.backgroundDrawable = drawable;
            }

    /**
     * Does not notify the adapter; the caller must trigger a rebind for the activated state to
     * move.
     */
    public void setSelectedPosition(Integer position) {
                this.selectedPosition = position;
            }

    public void setSelectionListener(SelectionListener listener2) {
            this.listener = listener2;
        }

    public interface SelectionListener {
        void onItemClicked(RotatoryInputHandler RotatoryInputHandler, int position);

        void onItemLongPressed(RotatoryInputHandler RotatoryInputHandler);
    }
}
