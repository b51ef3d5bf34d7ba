/*
 * Combines several RotatoryInputHandlers into one, ordered by an integer per entry. Each rotation
 * step goes to the current entry until it declines, and then to the next eligible entry in the
 * rotation direction. At a list end, an optional BoundaryCheck and an EdgeBehavior per direction
 * decide whether the step is swallowed, wraps around, or is released after clearing. Entries are
 * tied to a LifecycleOwner and removed at ON_DESTROY. bindHandler also ties an entry to LiveData,
 * which can exclude it, give it focus, or move the current entry. The current, focusedEntry and
 * reselect fields are shared by rotation, select, clear and these callbacks.
 */
package vwg.vw.prerelease.app4entry.hookipa.core.inputhandling;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class MibInputRotatoryHandlerGroup implements RotatoryInputHandler {
    // Kept in insertion order; the order used for a step is rebuilt each time by sortedEntries.
    private final List<RotatoryEntry> entries = new ArrayList<>();

    private RotatoryEntry current;
    private RotatoryEntry focusedEntry;

    // True after a clear until a step is consumed again. While it is true, the next rotation
    // chooses the current entry anew and select does nothing.
    private boolean reselect = true;

    // Highest order used so far, null before the first entry; addHandler takes one more than it,
    // so the first added entry gets 0.
    private Integer nextOrder = null;
    private BoundaryCheck nextBoundary;
    private EdgeBehavior nextBehavior = EdgeBehavior.CLEAR_SELECTION_AND_DELEGATE;
    // When true, a cleared group resumes on its previous current entry instead of the first
    // eligible one.
    private boolean keepSelection = true;

    private BoundaryCheck previousBoundary;
    private EdgeBehavior previousBehavior = EdgeBehavior.CLEAR_SELECTION_AND_DELEGATE;

    // Descending for PREVIOUS, ascending otherwise. Collections.sort is stable, so entries with
    // equal order keep insertion order in both directions.
    private List<RotatoryEntry> sortedEntries(final RotationDirection direction) {
        List<RotatoryEntry> order = new ArrayList<>(entries);
        Collections.sort(order, new Comparator<RotatoryEntry>() {
            @Override
            public int compare(RotatoryEntry lhs, RotatoryEntry rhs) {
                if (direction == RotationDirection.PREVIOUS) {
                    return rhs.order.compareTo(lhs.order);
                } else {
                    return lhs.order.compareTo(rhs.order);
                }
            }
        });
        return order;
    }

    // An entry's selected flag is set to true by bindHandler when its LiveData reports FALSE, so
    // this returns the first entry not excluded. It returns null when every entry is excluded or
    // the list is empty.
    private RotatoryEntry firstEnabled(List<RotatoryEntry> list) {
        for (RotatoryEntry c : list) {
            if (!c.selected) {
                return c;
            }
        }
        return null;
    }

    private boolean rotate(List<RotatoryEntry> order, RotationDirection direction) {
        if (order.isEmpty()) {
            return false;
        }

        // First selection of current ordering
        if (reselect || current == null) {
            // A pending focused entry takes priority. Otherwise current is kept if it is non-null
            // and keepSelection is on; if not, the first eligible entry in this direction is
            // chosen.
            if (focusedEntry != null && !focusedEntry.selected) {
                current = focusedEntry;
                focusedEntry = null;
            } else if (current == null || !keepSelection) {
                current = firstEnabled(order);
            }
            if (current == null) return false;
        }

        // Try to consume on current
        if (!current.selected) {
            // An ItemInputHandler with a delegate keeps consuming steps here while its delegate
            // still accepts them.
            if (direction == RotationDirection.NEXT ? current.handler.next() : current.handler.previous()) {
                reselect = false;
                return true;
            }
        }

        // Try to consume on next
        boolean found = false;
        // Only entries after current in the sorted order are tried, since found turns true when
        // current is passed. The first one that accepts the step becomes current, and the old
        // current is cleared.
        for (RotatoryEntry next : order) {
            if (found && !next.selected) {
                if (direction == RotationDirection.NEXT ? next.handler.next() : next.handler.previous()) {
                    current.handler.clear();
                    current = next;
                    reselect = false;
                    return true;
                }
            }
            if (next == current) {
                found = true;
            }
        }

        // Check boundary
        BoundaryCheck boundary = direction == RotationDirection.NEXT ? nextBoundary : previousBoundary;
        // A boundary check that returns true swallows the step before any edge behavior applies.
        if (boundary != null && boundary.check()) {
            return true;
        }

        EdgeBehavior behavior = direction == RotationDirection.NEXT ? nextBehavior : previousBehavior;

        // The group is cleared and current dropped, and the step is then declined so an outer
        // handler can take it.
        if (behavior == EdgeBehavior.CLEAR_SELECTION_AND_DELEGATE) {
            clear();
            current = null;
        }

        if (behavior == EdgeBehavior.ROTATE_TO_OTHER_SIDE) {
            // If current is already the first eligible entry, as with a single entry, that entry
            // is stepped again and the step is consumed. Otherwise the group clears and recurses,
            // and the reselect branch then starts from the first eligible entry. For three entries
            // moving NEXT from the last, the step lands on the first.
            RotatoryEntry restart = firstEnabled(order);
            if (current == restart) {
                if (restart != null) {
                    if (direction == RotationDirection.PREVIOUS) {
                        restart.handler.previous();
                    } else {
                        restart.handler.next();
                    }
                }
                return true;
            }

            if (current != null) {
                clear();
                current = null;
            }
            return rotate(order, direction);
        }

        if (behavior == EdgeBehavior.BLOCK) {
            return true;
        }

        // A null behavior leaves current in place and declines the step.
        return false;
    }

    private boolean move(RotationDirection direction) {
        return rotate(sortedEntries(direction), direction);
    }

    @Override
    public boolean next() {
        return move(RotationDirection.NEXT);
    }

    @Override
    public boolean previous() {
        return move(RotationDirection.PREVIOUS);
    }

    @Override
    public void select() {
        // Forwarded only once a step has been consumed since the last clear.
        if (!reselect && current != null) {
            current.handler.select();
        }
    }

    @Override
    public void clear() {
        // Current is kept so that keepSelection can resume on it; clearCurrent drops it.
        reselect = true;
        if (current != null) {
            current.handler.clear();
        }
    }

    private enum RotationDirection {NEXT, PREVIOUS}

    public enum EdgeBehavior {
        /** Deselect all items and let the input pass on */
        CLEAR_SELECTION_AND_DELEGATE,
        /** Lock the current selection intercepting the input */
        BLOCK,
        /** Switch to the opposite end of the list */
        ROTATE_TO_OTHER_SIDE
    }

    public enum DataChangePolicy {
        /** Keep selection going ignoring the data change event */
        IGNORE,
        /** Reset selection to the beginning of the list */
        RESET,
        /** Go to the first available item of the list */
        NEXT,
        /** Go to the last available item of the list */
        PREVIOUS,
    }

    public enum FocusPolicy {
        /** Do not change focus when new items are selectable  */
        IGNORE,
        /** When new items are selectable change the focus on them */
        GET_FOCUS,
    }

    public static final class RotatoryEntry {
        private final RotatoryInputHandler handler;
        private final Integer order;
        private final LifecycleOwner owner;

        private Boolean selected = Boolean.FALSE;

        private RotatoryEntry(RotatoryInputHandler handler, Integer order, LifecycleOwner owner) {
            this.handler = handler;
            this.order = order;
            this.owner = owner;
        }
    }

    public interface BoundaryCheck {
        boolean check();
    }

    public void clearCurrent() {
        this.current = null;
    }

    public void setNextBehavior(EdgeBehavior mode) {
        this.nextBehavior = mode;
    }

    public void setNextBoundary(BoundaryCheck nextBoundary) {
        this.nextBoundary = nextBoundary;
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public RotatoryEntry addHandler(RotatoryInputHandler handler, LifecycleOwner observer) {
        // For example, after insertHandler with order 5 the field is 5, and the next addHandler
        // uses 6.
        nextOrder = nextOrder == null ? 0 : nextOrder + 1;
        return insertHandler(handler, nextOrder, observer);
    }

    public RotatoryEntry insertHandler(RotatoryInputHandler handler, Integer order, LifecycleOwner observer) {
        if (nextOrder == null || nextOrder < order) {
            nextOrder = order;
        }
        RotatoryEntry entry = new RotatoryEntry(handler, order, observer);
        entries.add(entry);
        observer.getLifecycle().addObserver(new HolderLifecycleObserver(entry));
        return entry;
    }

    public void setPreviousBehavior(EdgeBehavior previousBehavior) {
        this.previousBehavior = previousBehavior;
    }

    public void setPreviousBoundary(BoundaryCheck previousBoundary) {
        this.previousBoundary = previousBoundary;
    }

    // With selectOnChange false, the LiveData moves focus only and never excludes the entry. TRUE
    // with GET_FOCUS clears a different current entry and marks this one to be taken at the next
    // re-choice, and FALSE withdraws a pending focus.
    public RotatoryEntry bindHandler(RotatoryInputHandler handler, Integer order, LifecycleOwner observer, LiveData<Boolean> selectable, final DataChangePolicy policy, final FocusPolicy focusPolicy, final boolean selectOnChange) {
        final RotatoryEntry entry = insertHandler(handler, order, observer);
        selectable.observe(observer, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (!selectOnChange) {
                    if (Boolean.TRUE == value && focusPolicy == FocusPolicy.GET_FOCUS) {
                        if (current != null && current != entry) {
                            reselect = true;
                            current.handler.clear();
                        }
                        focusedEntry = entry;
                    }
                    if (Boolean.FALSE == value && focusedEntry == entry) {
                        focusedEntry = null;
                    }

                    return;
                }

                boolean oldSelected = entry.selected;
                // TRUE makes the entry eligible and FALSE excludes it; a repeated value changes
                // nothing.
                entry.selected = Boolean.FALSE == value;

                if (oldSelected == entry.selected) {
                    return;
                }

                // If our current handler is no longer selectable
                if (current == entry && entry.selected) {
                    // Clear the current handler
                    current.handler.clear();

                    // Apply policy
                    if (policy == DataChangePolicy.RESET) {
                        // With RESET, current stays null and the next step restarts from the first
                        // eligible entry. NEXT or PREVIOUS jump to the first eligible entry in
                        // that order, which may be null. IGNORE leaves the excluded entry current,
                        // so rotate skips asking it and moves on from its position.
                        reselect = true;
                        current = null;
                    } else if (policy == DataChangePolicy.NEXT || policy == DataChangePolicy.PREVIOUS) {
                        List<RotatoryEntry> order = sortedEntries(policy == DataChangePolicy.NEXT ? RotationDirection.NEXT : RotationDirection.PREVIOUS);
                        current = firstEnabled(order);
                    }
                }

                if (!entry.selected) {
                    // With GET_FOCUS, an entry that becomes eligible takes over as current at
                    // once, and the previous current is cleared.
                    if (focusPolicy == FocusPolicy.GET_FOCUS) {
                        if (current != null) {
                            current.handler.clear();
                        }
                        current = entry;
                        focusedEntry = entry;
                    }
                } else if (focusedEntry == entry) {
                    focusedEntry = null;
                }
            }
        });

        return entry;
    }

    private final class HolderLifecycleObserver implements LifecycleObserver {
        private final RotatoryEntry entry;

        private HolderLifecycleObserver(RotatoryEntry entry) {
            this.entry = entry;
        }

        private void releaseCurrent() {
            current = null;
            reselect = true;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroyListener() {
            // If the destroyed entry was current, the group is set to choose anew at its next
            // step.
            if (current == entry) {
                releaseCurrent();
            }
            if (focusedEntry == entry) {
                focusedEntry = null;
            }
            entries.remove(entry);
        }
    }
}
