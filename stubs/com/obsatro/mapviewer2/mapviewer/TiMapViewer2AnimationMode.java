package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * How the camera moves to a new position.
 */
public enum TiMapViewer2AnimationMode
{
    EiMapViewer2AnimationFast,
    EiMapViewer2AnimationSmooth
}
