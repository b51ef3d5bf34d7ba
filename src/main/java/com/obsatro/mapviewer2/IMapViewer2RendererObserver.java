/*
 * The callbacks take no arguments, and because they run on the GL thread, slow work in them delays
 * the next frame.
 */
package com.obsatro.mapviewer2;

/**
 * Observer of the map renderer's GL callbacks, called on the GL thread after the renderer has handled each one.
 */
public interface IMapViewer2RendererObserver
{
    void onDrawFrameCalled();

    void onSurfaceChangedCalled();

    void onSurfaceCreatedCalled();
}
