/*
 * A task shell that passes a null registry and a null callback to BaseTask, and whose unregister
 * removes whatever object the listener field holds.
 */
package vwg.vw.prerelease.app4entry.favourite;

import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;

public class FavouriteListenerTask extends BaseTask<FavouriteCallback> {

    /**
     * One object can serve both as a location listener with default callbacks and as a
     * FavouriteCallback.
     */
    abstract class FavouriteListenerStub extends LocationListenerBase implements FavouriteCallback {}

    FavouriteListenerStub listener;

    @Override
    protected void unregister() {

        reflectionListenerRegistry.removeListener(listener);

    }

    protected FavouriteListenerTask() {
        super(null, null);
    }
}
