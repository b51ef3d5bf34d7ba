/*
 * Exposes the ReferenceReflectionContext held by a bound service to its clients.
 */
package com.obsatro.android.sdk.reflectioncontextservice;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

public interface ReferenceReflectionContextServiceBinder {
    ReferenceReflectionContext getReferenceReflectionContext();
}
