/*
 * Checks the TaskQueue's ordering. Three popups are queued, a listener is attached, and the popups
 * are removed in a different order than they were queued. The listener's record must show each
 * popup shown and closed in turn.
 */
package vwg.vw.prerelease.app4entry.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.Refresh;
import vwg.vw.prerelease.app4entry.popup.Shortcut;
import vwg.vw.prerelease.app4entry.popup.Tutorial;

/** The popup queue: one popup at a time, in order, once a screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class PopupQueueTest {

    @Test
    public void popupsShowOneAtATimeInTheOrderQueued() {
        TaskQueue queue = ServiceLocator.get(TaskQueue.class);
        Tutorial first = new Tutorial();
        Refresh second = new Refresh();
        Shortcut third = new Shortcut();
        queue.enqueue(first);
        queue.enqueue(second);
        queue.enqueue(third);
        List<String> screen = new ArrayList<>();
        queue.addListener(new TaskQueue.TaskQueueListener() {
            @Override
            public void onTaskStarted(TaskQueue q, BaseEvent task) {
                screen.add("show " + task.getClass().getSimpleName());
            }

            @Override
            public void onTaskFinished(TaskQueue q, BaseEvent task) {
                screen.add("close " + task.getClass().getSimpleName());
            }

            @Override
            public void onActiveChanged(TaskQueue q, boolean active) {
            }
        });

        // Refresh is removed while it still waits behind Tutorial, so it is never shown; removing
        // Tutorial closes it and starts Shortcut, and removing Shortcut closes it, which gives the
        // four entries asserted below.
        queue.remove(second);
        queue.remove(first);
        queue.remove(third);

        assertEquals(List.of("show Tutorial", "close Tutorial", "show Shortcut", "close Shortcut"), screen);
        // Afterwards none of the three remains queued; contains looks popups up by class.
        assertFalse(queue.contains(Tutorial.class) || queue.contains(Refresh.class) || queue.contains(Shortcut.class));
    }
}
