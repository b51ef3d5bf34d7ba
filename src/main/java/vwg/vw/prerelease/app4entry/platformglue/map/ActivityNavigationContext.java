/*
 * Holds an Activity together with a ReferenceReflectionContext as a NavigationContextProvider.
 * Both are set only in the constructor and returned unchanged by the getters.
 */
package vwg.vw.prerelease.app4entry.platformglue.map;

import android.app.Activity;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import vwg.vw.prerelease.app4entry.model.navigation.NavigationContextProvider;

public class ActivityNavigationContext implements NavigationContextProvider {
    ReferenceReflectionContext reflectionContext;
    /**
     * There is no setter, so the same Activity is returned for the whole life of this object.
     */
    Activity activity;

    public ActivityNavigationContext(Activity activity, ReferenceReflectionContext reflectionContext) {
        this.activity = activity;
        this.reflectionContext = reflectionContext;
    }

    public Activity getActivity() {
        return activity;
    }

    public ReferenceReflectionContext getReflectionContext() {
        return reflectionContext;
    }
}
