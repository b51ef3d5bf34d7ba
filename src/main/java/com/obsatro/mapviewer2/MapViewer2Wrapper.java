/*
 * Connects GLSurfaceView's render-thread callbacks to the native map viewer inherited from
 * CMapViewer2. Each callback passes through to a graphics system handler that is fetched from the
 * native object on first use, under one static lock shared by every instance. After that it
 * notifies an optional renderer observer while holding that observer's monitor. Only the
 * constructors that take a renderer observer set one, so with the others notification is skipped.
 */
package com.obsatro.mapviewer2;

import android.opengl.GLES10;
import android.opengl.GLSurfaceView;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2GraphicsSystemHandler;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2GraphicsSystem;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2PixelFormat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for MapViewer2
 *
 * The class handles calling the C++ part.
 */
public class MapViewer2Wrapper extends CMapViewer2 implements GLSurfaceView.Renderer
{
    /**
     * Serializes calls into the native graphics system handler.
     */
    private static final Object graphicsLock = new Object();

    /**
     * Stays null unless a constructor taking a renderer observer is used; every callback tests it
     * before notifying.
     */
    private IMapViewer2RendererObserver     rendererObserver = null;
    private CMapViewer2GraphicsSystemHandler  graphicsSystemHandler = null;

    /**
     * Builds a wrapper with no renderer observer and no visual feature path.
     */
    public MapViewer2Wrapper(final String strDataPath, final long iScreenDensity, final int socketID, IMapViewer2ConnectionObserver observer)
    {
        super(strDataPath, iScreenDensity, socketID, observer);
    }

    public MapViewer2Wrapper(final String strDataPath, final long iScreenDensity, final int socketID, IMapViewer2ConnectionObserver observer, IMapViewer2RendererObserver rendererObserver, String visualFeaturePath)
    {
        super(strDataPath, iScreenDensity, socketID, observer, visualFeaturePath);
        this.rendererObserver = rendererObserver;
    }

    public MapViewer2Wrapper(final String strDataPath, final long iScreenDensity, final int socketID, IMapViewer2ConnectionObserver observer, String visualFeaturePath)
    {
        super(strDataPath, iScreenDensity, socketID, observer, visualFeaturePath);
    }

    /**
     * Takes a connection name string instead of a numeric socket id; MapViewer uses this form.
     */
    public MapViewer2Wrapper(final String strDataPath, final long iScreenDensity, String filename, IMapViewer2ConnectionObserver observer, IMapViewer2RendererObserver rendererObserver, String visualFeaturePath)
    {
        super(strDataPath, iScreenDensity, filename, observer, visualFeaturePath);
        this.rendererObserver = rendererObserver;
    }

    /**
     * Fetches the handler on the first call and reuses it after that; if the fetch returns null,
     * the next call tries again.
     */
    private CMapViewer2GraphicsSystemHandler getGraphicsSystemHandler()
    {
        if (graphicsSystemHandler == null)
            graphicsSystemHandler = GetGraphicsSystemHandler();

        return this.graphicsSystemHandler;
    }


    // ============================================================
    // GL Surface View Renderer methods
    // ============================================================

    @Override
    public void onDrawFrame(final GL10 gl)
    {
        // Skip drawing once the native object has been deleted.

        if (MapViewer2Wrapper.getCPtr(this) != 0) {

            // While the map is inactive, the colour buffer is cleared to a fixed colour before the
            // handler draws.
            if (!IsActive()) {
                gl.glClearColor(0.364706f, 0.445313f, 0.500000f, 1.0f);
                gl.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            }

            // The lock is static, so handler calls are serialized across all wrapper instances,
            // not only this one.
            synchronized (graphicsLock) {
                getGraphicsSystemHandler().OnDrawFrame();
            }

            if (null != this.rendererObserver)
            {
                // The lock is the observer itself; MapViewer's dispatcher then takes its own list
                // lock inside it.
                synchronized (rendererObserver)
                {
                    rendererObserver.onDrawFrameCalled();
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height)
    {
        synchronized (graphicsLock)
        {
            getGraphicsSystemHandler().OnSurfaceChanged(width, height);
        }
        if (null != this.rendererObserver)
        {
            synchronized (rendererObserver)
            {
                rendererObserver.onSurfaceChangedCalled();
            }
        }
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config)
    {
        synchronized (graphicsLock)
        {
            // The graphics system and pixel format are fixed here, whatever EGL version or config
            // the view chose.
            getGraphicsSystemHandler().OnSurfaceCreated(TiMapViewer2GraphicsSystem.EiMapViewer2OpenGLES2_0, TiMapViewer2PixelFormat.EiMapViewer2PixelFormatRGB565);
        }
        if (null != this.rendererObserver)
        {
            synchronized (rendererObserver)
            {
                rendererObserver.onSurfaceCreatedCalled();
            }
        }
    }
}
