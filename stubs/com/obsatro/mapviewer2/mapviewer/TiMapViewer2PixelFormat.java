package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * Pixel formats of the drawing surface.
 */
public enum TiMapViewer2PixelFormat
{
    EiMapViewer2PixelFormatRGB565
}
