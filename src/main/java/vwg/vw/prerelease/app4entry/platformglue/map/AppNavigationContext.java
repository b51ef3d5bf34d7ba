/*
 * Holds a Context and a ReferenceReflectionContext as a NavigationContextProvider.
 * RouteGuidanceManager casts providers to this type and uses both values to build its
 * RouteProgressTracker, and uses the Context's resources for instruction text.
 */
package vwg.vw.prerelease.app4entry.platformglue.map;

import android.content.Context;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import vwg.vw.prerelease.app4entry.model.navigation.NavigationContextProvider;

public class AppNavigationContext implements NavigationContextProvider {
    Context context;
    ReferenceReflectionContext reflectionContext;

    public AppNavigationContext(Context context, ReferenceReflectionContext reflectionContext) {
        this.context = context;
        this.reflectionContext = reflectionContext;
    }

    public Context getContext() {
        return context;
    }

    public ReferenceReflectionContext getReflectionContext() {
        return reflectionContext;
    }
}
