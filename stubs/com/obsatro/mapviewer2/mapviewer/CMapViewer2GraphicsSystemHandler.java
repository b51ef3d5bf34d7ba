package com.obsatro.mapviewer2.mapviewer;

import android.graphics.Color;
import android.opengl.GLES20;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * Receives the GL surface events of a map viewer. The stand-in draws no map: while the viewer is active each
 * frame is cleared with the background colour of the loaded colour scheme. Creating the surface links the
 * viewer (see {@link CMapViewer2}), a size change sets the camera's surface size, and each frame tells the
 * camera observers a heading they have not heard yet.
 */
public class CMapViewer2GraphicsSystemHandler
{
    private final CMapViewer2 owner;

    CMapViewer2GraphicsSystemHandler(final CMapViewer2 owner)
    {
        this.owner = owner;
    }

    public void OnSurfaceCreated(final TiMapViewer2GraphicsSystem graphicsSystem, final TiMapViewer2PixelFormat pixelFormat)
    {
        owner.connect();
    }

    public void OnSurfaceChanged(final int width, final int height)
    {
        owner.GetViewControl().setSurfaceSize(width, height);
    }

    public void OnDrawFrame()
    {
        if (owner.IsActive())
        {
            final int color = owner.GetColorScheme().backgroundColor();
            GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        owner.GetViewControl().reportHeading();
    }
}
