package vwg.vw.prerelease.app4entry.popup2;

import androidx.annotation.NonNull;

import androidx.arch.core.util.Function;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

/**
 * Popup base class that provides method to create and show the popup.
 */
public abstract class BasePopup extends BaseEvent {
    /**
     * Resolved once when the class loads, so every popup posts to the same queue.
     */
    private static TaskQueue log = ServiceLocator.get(TaskQueue.class);
    private HookipaDialogFragment.DialogBuilder builder;

    /**
     * Leaves the builder null; getBuilder then returns null for subclasses built this way.
     */
    public BasePopup() {
    }

    public BasePopup(HookipaDialogFragment.DialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * Executes the popup creation and finally shows it.
     *
     * @param creator Function that creates the popup.
     */
    public static void showCreated(@NonNull Function<Void, BasePopup> creator) {
        // The creator receives null as its input; it must not depend on that argument.
        BasePopup instance = creator.apply(null);
        // The popup is posted as an event rather than shown directly, so display order follows the
        // queue.
        log.enqueue(instance);
    }

    /**
     * May return null for popups created through the no-argument constructor.
     */
    public HookipaDialogFragment.DialogBuilder getBuilder() {
        return builder;
    }

    public void show(){
        log.enqueue(this);
    }
}
