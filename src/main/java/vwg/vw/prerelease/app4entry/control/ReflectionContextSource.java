package vwg.vw.prerelease.app4entry.control;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import vwg.vw.prerelease.app4entry.model2.RoadInfo;

/**
 * Takes a reflection context and notifies listeners with RoadInfo instances.
 */
public interface ReflectionContextSource {

    /**
     * Listeners are notified with RoadInfo built from this context.
     */
    void setReflectionContext(ReferenceReflectionContext reflectionContext);

    void addListener(RoadInfoListener listener);

    void removeListener(RoadInfoListener listener);

    /**
     * This should be checked before relying on notifications.
     */
    boolean isReady();

    /**
     * Listener notifying about reflection context changes.
     */
    interface RoadInfoListener {
        void onReflectionChanged(RoadInfo info);
    }
}
