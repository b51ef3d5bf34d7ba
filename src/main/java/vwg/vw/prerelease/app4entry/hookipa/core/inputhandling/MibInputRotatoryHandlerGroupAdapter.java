/*
 * Builds a MibInputRotatoryHandlerGroup from the selectable rows of a SelectableAdapter, with one
 * ItemInputHandler per row, and offers it as a single RotatoryInputHandler. It observes adapter
 * data changes and rebuilds the group when the item count changes. The rebuilt group keeps the
 * edge behaviors, boundaries and keepSelection stored here. A click on a row attaches the clicked
 * handler as that row's delegate, and a long press detaches it. On the first step, an optional
 * skip count advances the group before the real step.
 */
package vwg.vw.prerelease.app4entry.hookipa.core.inputhandling;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;

public class MibInputRotatoryHandlerGroupAdapter extends RecyclerView.AdapterDataObserver implements RotatoryInputHandler {
    private final SelectableAdapter rotatoryView;
    private final RecyclerView recyclerView;
    private final LifecycleOwner lifecycleOwner;
    private final boolean smoothScroll;

    private MibInputRotatoryHandlerGroup group;
    private MibInputRotatoryHandlerGroup.EdgeBehavior nextBehavior = MibInputRotatoryHandlerGroup.EdgeBehavior.CLEAR_SELECTION_AND_DELEGATE;
    /**
     * Number of extra next steps issued before the first real step; null turns skipping off.
     */
    private Integer skipCount;
    /**
     * True until a step succeeds after creation or clear; select is ignored while it is true.
     */
    private boolean fresh = true;
    private boolean keepSelection = true;

    private int itemCount = 0;
    private MibInputRotatoryHandlerGroup.BoundaryCheck nextBoundary;
    private MibInputRotatoryHandlerGroup.BoundaryCheck previousBoundary;
    private MibInputRotatoryHandlerGroup.EdgeBehavior previousBehavior = MibInputRotatoryHandlerGroup.EdgeBehavior.CLEAR_SELECTION_AND_DELEGATE;

    /**
     * Never set back to true, so the skip happens at most once per adapter, even across clear and
     * rebuilds.
     */
    private boolean skipPending = true;

    private HashMap<Integer, ItemInputHandler> itemHandlers = new HashMap<>();
    /**
     * Maps a delegate to the row it was attached to, so a long press can find that row.
     */
    private HashMap<RotatoryInputHandler, ItemInputHandler> handlerItems = new HashMap<>();

    /**
     * See {@link #MibInputRotatoryHandlerGroupAdapter(SelectableAdapter, RecyclerView, Drawable, LifecycleOwner, boolean)}
     */
    public MibInputRotatoryHandlerGroupAdapter(SelectableAdapter rotatoryView, RecyclerView recyclerView, Drawable background, LifecycleOwner lifecycleOwner) {
        this(rotatoryView, recyclerView, background, lifecycleOwner, true);
    }

    /**
     * Build a rotatory input handler group based upon a {@link RecyclerView.Adapter} and a
     * {@link RecyclerView}.
     *
     * @param rotatoryView The view adapter that implements the {@link SelectableAdapter} interface (the selection adapter)
     * @param recyclerView The {@link RecyclerView} that decorates the view adapter
     * @param background The drawable that we will use to draw a selected element of the list
     * @param lifecycleOwner The lifecycle owner that models the recycler view lifecycle (you should use the {@link androidx.fragment.app.Fragment} lifecycle as parameter)
     * @param smoothScroll Whether we scroll the recycler view using a smooth animation when we change element selection
     */
    public MibInputRotatoryHandlerGroupAdapter(SelectableAdapter rotatoryView, RecyclerView recyclerView, Drawable background, LifecycleOwner lifecycleOwner, boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        this.rotatoryView = rotatoryView;
        this.recyclerView = recyclerView;
        recyclerView.setItemAnimator(null);
        rotatoryView.setBackgroundDrawable(background);
        rotatoryView.registerAdapterDataObserver(this);
        lifecycleOwner.getLifecycle().addObserver(new AdapterLifecycleObserver());
        this.lifecycleOwner = lifecycleOwner;
        // Stored so that onChanged can tell a size change from an update with the same count.
        itemCount = rotatoryView.getCount();
        rotatoryView.setSelectionListener(new SelectableAdapter.SelectionListener() {
            @Override
            public void onItemClicked(RotatoryInputHandler handler, int position) {
                // Rows with no handler, either not selectable or before getLeadingCount, ignore
                // clicks.
                ItemInputHandler itemHandler = itemHandlers.get(position);
                if (itemHandler != null) {
                    handlerItems.put(handler, itemHandler);
                    itemHandler.setDelegate(handler);
                }
            }

            @Override
            public void onItemLongPressed(RotatoryInputHandler handler) {
                ItemInputHandler itemHandler = handlerItems.get(handler);
                if (itemHandler != null) {
                    itemHandler.detachDelegate(handler);
                }
            }
        });
        rebuildHandlers();
    }

    private void rebuildHandlers() {
        if (group != null) {
            group.clear();
            itemHandlers.clear();
        }
        group = new MibInputRotatoryHandlerGroup();
        group.setNextBoundary(nextBoundary);
        group.setNextBehavior(nextBehavior);
        group.setPreviousBehavior(previousBehavior);
        group.setPreviousBoundary(previousBoundary);
        group.setKeepSelection(keepSelection);
        // For example, with leading count 1 and count 5, rows 1 to 4 are checked. Each selectable
        // one is added through addHandler, so group order follows adapter position.
        for (int i = rotatoryView.getLeadingCount(); i < rotatoryView.getCount(); ++i) {
            if (rotatoryView.isSelectable(i)) {
                final int index = i;
                ItemInputHandler itemHandler = new ItemInputHandler(new ItemInputHandler.ItemAction() {
                    @Override
                    public void perform() {
                        rotatoryView.onItemSelected(index);
                    }
                }, i, rotatoryView, recyclerView);
                itemHandler.setScrollOnSelect(smoothScroll);
                itemHandlers.put(i, itemHandler);
                group.addHandler(itemHandler, lifecycleOwner);
            }
        }
    }

    @Override
    public boolean next() {
        if (fresh && skipPending && skipCount != null) {
            // For example, with skipCount 2 and rows that each take one step, the two skip steps
            // select rows 0 and 1, and the real step lands on row 2.
            for (int i = 0; i < skipCount; ++i) {
                group.next();
            }
            skipPending = false;
        }
        boolean success = group.next();
        if (success) {
            fresh = false;
        }
        return success;
    }

    @Override
    public boolean previous() {
        if (fresh && skipPending && skipCount != null) {
            // Issues skipCount + 2 next steps and then one previous step. With skipCount 2, four
            // next steps reach row 3, and previous moves back to row 2, the same row that next
            // reaches.
            for (int i = 0; i < skipCount + 2; ++i) {
                group.next();
            }
            skipPending = false;
        }
        boolean success = group.previous();
        if (success) {
            fresh = false;
        }
        return success;
    }

    @Override
    public void select() {
        if (!fresh) {
            group.select();
        }
    }

    @Override
    public void clear() {
        // Resets fresh but not skipPending, so select waits for a new step and no second skip is
        // made.
        fresh = true;
        group.clear();
    }

    @Override
    public void onChanged() {
        int newItemCount = rotatoryView.getCount();
        // Only a change in item count rebuilds the handlers; an update with the same count keeps
        // them.
        if (itemCount != newItemCount) {
            itemCount = newItemCount;
            rebuildHandlers();
        }
    }

    public void clearCurrent() {
        group.clearCurrent();
    }

    public void setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior nextBehavior) {
        // Stored as well as forwarded, so the behavior survives a rebuild.
        this.nextBehavior = nextBehavior;
        group.setNextBehavior(nextBehavior);
    }

    public void setSkipCount(Integer skipCount) {
        this.skipCount = skipCount;
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
        if (group != null) {
            group.setKeepSelection(keepSelection);
        }
    }

    public void setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior previousBehavior) {
        this.previousBehavior = previousBehavior;
        group.setPreviousBehavior(previousBehavior);
    }

    private final class AdapterLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroyListener() {
            // Stops data-change callbacks once the owner is destroyed.
            rotatoryView.unregisterAdapterDataObserver(MibInputRotatoryHandlerGroupAdapter.this);
        }
    }
}
