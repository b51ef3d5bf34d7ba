package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * Graphics systems the renderer can draw with.
 */
public enum TiMapViewer2GraphicsSystem
{
    EiMapViewer2OpenGLES2_0
}
