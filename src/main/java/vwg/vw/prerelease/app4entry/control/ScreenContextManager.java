/*
 * Tracks the current screen context, starting at MAIN_MENU, and tells registered listeners about
 * switches. When the new context asks to be kept on the stack, it remembers one previous context
 * type, so a BACK switch goes back exactly one level. A switch made while no listener is
 * registered is marked as pending and replayed on the next addListener.
 */
package vwg.vw.prerelease.app4entry.control;

import static vwg.vw.prerelease.app4entry.model.ScreenContext.ContextType.BACK;
import static vwg.vw.prerelease.app4entry.model.ScreenContext.ContextType.MAIN_MENU;
import static vwg.vw.prerelease.app4entry.model.ScreenContext.ContextType.NAVIGATION;

import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.model.ScreenContext;
import vwg.vw.prerelease.app4entry.model.ScreenContext.ContextType;

public class ScreenContextManager extends BasePresenter {
    /**
     * Single-level history: set only when the entering context is kept on the stack, and cleared
     * by BACK.
     */
    private ContextType previousType;
    private boolean pendingChange;
    CopyOnWriteArraySet<ContextListener> listeners = new CopyOnWriteArraySet<>();
    ScreenContext currentContext = new ScreenContext(MAIN_MENU);

    private boolean hasListeners() {
        return listeners.size() > 0;
    }

    private void notifyExited(ScreenContext context) {
        for (final ContextListener listener : listeners) {
            listener.onContextExited(context);
        }
    }

    private void notifyChanged(ScreenContext context, boolean previousAvailable) {
        for (final ContextListener listener : listeners) {
            listener.onContextChanged(context, previousAvailable);
        }
    }

    private void notifyEntered(ScreenContext context) {
        for (final ContextListener listener : listeners) {
            listener.onContextEntered(context);
        }
    }

    private void updatePrevious(boolean keepOnStack) {
        previousType = keepOnStack ? currentContext.getType() : null;
    }

    @Override
    protected void onRunningChanged(boolean running) {
        if (running) {
            switchContext(new ScreenContext(MAIN_MENU));
        }
    }

    public interface ContextListener {

        void onContextEntered(ScreenContext context);

        void onContextChanged(ScreenContext context, boolean previousAvailable);

        void onContextExited(ScreenContext context);
    }

    public void addListener(ContextListener listener) {
        listeners.add(listener);
        // Replays the missed change once, to every listener including the new one;
        // previousAvailable reflects the history at the time of the replay.
        if (pendingChange) {
            pendingChange = false;
            notifyChanged(currentContext, previousType != null);
        }
    }

    public ScreenContext getCurrentContext() {
        return currentContext;
    }

    public void removeListener(ContextListener listener) {
        listeners.remove(listener);
    }

    public void switchContext(ScreenContext context) {
        switchContextWithFlag(context, false);
    }

    public void switchContextWithFlag(ScreenContext context, boolean force) {
        String.format("Context switch %s->%s", currentContext, context);
        if (BACK == context.getType()) {
            String.format("Previous screen type is %s", previousType);
            if (previousType == null) {
                return;
            }
            // Example: going from MAIN_MENU to a kept-on-stack context X stores MAIN_MENU. BACK
            // then restores MAIN_MENU and clears the history, so a second BACK returns early.
            currentContext = new ScreenContext(previousType);
            previousType = null;
            notifyExited(currentContext);
        } else {
            // Choosing the same context again without force only sends onContextEntered; the
            // history and pending state stay as they are.
            if (context.equals(currentContext) && !force) {
                notifyEntered(context);
                return;
            }
            // Night mode is turned off whenever the current context is NAVIGATION and the switch
            // goes ahead.
            if (currentContext.getType().equals(NAVIGATION)) {
                ServiceLocator.get(MapControls.class).setNightMode(false);
            }
            // Captured before updatePrevious overwrites the history, so listeners learn whether a
            // BACK target existed before this switch.
            boolean previousAvailable = previousType != null;
            updatePrevious(context.isKeepOnStack());
            currentContext = context;
            if (hasListeners()) {
                notifyChanged(context, previousAvailable);
            } else {
                String.format("Context switched but no handler is registered: %s", context);
                pendingChange = true;
            }
        }
    }
}
