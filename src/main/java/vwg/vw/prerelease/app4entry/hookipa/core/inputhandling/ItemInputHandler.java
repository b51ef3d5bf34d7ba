/*
 * Wraps one adapter row as a rotatory handler. The first next or previous marks the row selected
 * in the shared SelectableAdapter, scrolls to it if asked, and consumes the step. Later steps go
 * to an optional delegate handler attached to the row, and select runs the delegate's select or
 * else the row's ItemAction. The direction of the last move is kept, so a delegate attached while
 * the row is selected is stepped the same way.
 */
package vwg.vw.prerelease.app4entry.hookipa.core.inputhandling;

import androidx.recyclerview.widget.RecyclerView;

import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;

public class ItemInputHandler implements RotatoryInputHandler {
    private final ItemAction action;
    private final Integer position;
    private final SelectableAdapter view;
    private final RecyclerView recyclerView;

    private boolean scrollOnSelect;
    private RotatoryInputHandler delegate;
    private boolean selected;
    private LastMove lastMove;

    public ItemInputHandler(ItemAction action, Integer position, SelectableAdapter view, RecyclerView recyclerView) {
        this.action = action;
        this.position = position;
        this.view = view;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns true only on the change from unselected to selected, so a later step on this row
     * returns false unless a delegate takes it. notifyDataSetChanged redraws every row, which
     * removes the highlight from the row selected before.
     */
    private boolean selectItem() {
        if (selected) {
            return false;
        }

        selected = true;
        view.setSelectedPosition(position);
        view.notifyDataSetChanged();
        if (scrollOnSelect) {
            recyclerView.smoothScrollToPosition(position);
        }

        return true;
    }

    @Override
    public boolean next() {
        lastMove = LastMove.NEXT;
        boolean delegated = selectItem();
        // The delegate is stepped even on the step that selects the row, so it starts with its
        // first element highlighted. Only when the row was already selected does a consumed
        // delegate step also scroll the list by ArcDrawing.toPixels(50) vertically.
        if (delegate != null && delegate.next()) {
            if (!delegated) {
                recyclerView.scrollBy(0, ArcDrawing.toPixels(50));
            }
            delegated = true;
        }
        return delegated;
    }

    @Override
    public boolean previous() {
        lastMove = LastMove.PREVIOUS;
        boolean delegated = selectItem();
        if (delegate != null && delegate.previous()) {
            if (!delegated) {
                recyclerView.scrollBy(0, ArcDrawing.toPixels(-50));
            }
            delegated = true;
        }
        return delegated;
    }

    @Override
    public void select() {
        this.lastMove = LastMove.NEXT;
        if (this.delegate != null) {
            this.delegate.select();
        } else {
            this.action.perform();
        }
    }

    @Override
    public void clear() {
        if (delegate != null) {
            delegate.clear();
        }

        selected = false;
        // The adapter's shared selection is reset only while it still points at this row, so
        // clearing an old row leaves a newer row's highlight alone.
        if (view.getSelectedPosition() == position) {
            view.setSelectedPosition(null);
            view.notifyDataSetChanged();
        }
    }

    public void detachDelegate(RotatoryInputHandler rotatoryInputHandler) {
        if (delegate == rotatoryInputHandler) {
            delegate = null;
        }
    }

    public interface ItemAction {
        void perform();
    }

    private enum LastMove {NEXT, PREVIOUS}

    public void setScrollOnSelect(boolean scrollOnSelect) {
        this.scrollOnSelect = scrollOnSelect;
    }

    public void setDelegate(RotatoryInputHandler delegate) {
        // An old delegate is cleared when replaced. If the row is selected, the new delegate gets
        // one step in the last direction so its own highlight appears at once.
        if (this.delegate != null && this.delegate != delegate) {
            this.delegate.clear();
        }
        if (this.delegate != delegate && selected) {
            if (lastMove == LastMove.NEXT) {
                delegate.next();
            } else if (lastMove == LastMove.PREVIOUS) {
                delegate.previous();
            }
        }
        this.delegate = delegate;
    }
}
