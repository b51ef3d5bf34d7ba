package com.obsatro.mapviewer2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver;
import com.obsatro.mapviewer2.utils.ConfigChooser;
import com.obsatro.mapviewer2.utils.ContextFactory;
import com.obsatro.mapviewer2.utils.OpenGLESVersionTest;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * OpenGL view that renders the map through a {@link MapViewer2Wrapper}.
 * <p/>
 * The data root is resolved in this order:
 * <ul>
 * <li>the <code>dataPath</code> passed to the constructor, if it contains <code>textures/acm_wall_default.png</code>;</li>
 * <li>the <code>dataUri</code> attribute of the layout attributes;</li>
 * <li><code>file:///mnt/sdcard/ttndata/files/SceneRenderer/</code>, if its textures are present;</li>
 * <li><code>file:///data/ttndata/files/SceneRenderer/</code> otherwise.</li>
 * </ul>
 * Connection and renderer events are forwarded to all observers registered through the static methods.
 */
public class MapViewer extends GLSurfaceView
{
    /**
     * Observer lists are static, so every MapViewer instance notifies the same observers. Access
     * is guarded by synchronizing on the list itself.
     */
    private static final Vector<IMapViewer2ConnectionObserver>  connectionObservers = new Vector<IMapViewer2ConnectionObserver>();
    /**
     * One dispatcher is shared by all renderers. It is passed to MapViewer2Wrapper so native
     * connection events reach every registered observer.
     */
    private static final ConnectionObserverDispatcher           connectionDispatcher = new ConnectionObserverDispatcher();
    private static final Vector<IMapViewer2RendererObserver>    rendererObservers = new Vector<IMapViewer2RendererObserver>();
    private static final RendererObserverDispatcher             rendererDispatcher = new RendererObserverDispatcher();
    protected MapViewer2Wrapper                                 renderer;

    /**
     * Adding the same observer twice makes it receive each event twice, because Vector accepts
     * duplicates.
     */
    public static void addConnectionObserver(final IMapViewer2ConnectionObserver observer)
    {
        synchronized (connectionObservers)
        {
            connectionObservers.add(observer);
        }
    }

    public static void addRendererEventsObserver(final IMapViewer2RendererObserver observer)
    {
        synchronized (rendererObservers)
        {
            rendererObservers.add(observer);
        }
    }

    /**
     * Removes one occurrence only. An observer added twice must be removed twice.
     */
    public static void removeConnectionObserver(final IMapViewer2ConnectionObserver observer)
    {
        synchronized (connectionObservers)
        {
            connectionObservers.remove(observer);
        }
    }

    public static void removeRendererEventsObserver(final IMapViewer2RendererObserver observer)
    {
        synchronized (rendererObservers)
        {
            rendererObservers.remove(observer);
        }
    }

    /**
     * The dataPath argument may be null, in which case the layout attribute and then the default
     * paths are tried.
     */
    public MapViewer(final Context context,
                     final AttributeSet attributeSet,
                     final String dataPath)
    {
        super(context, attributeSet);

        String uri = null;
        // A directory counts as a data root only if this marker texture exists under it. A
        // directory without it is ignored.
        if (null != dataPath && (new File(dataPath + "/textures/acm_wall_default.png")).exists())
        {
            uri = "file://" + (dataPath.endsWith("/") ? dataPath : dataPath + "/");
        }

        if (null == uri)
        {
            // The attribute value is used exactly as written. When attributeSet is null,
            // resolution falls through to the defaults.
            uri = (null != attributeSet ? attributeSet.getAttributeValue(null, "dataUri") : null);
        }

        if (null == uri)
        {
            // Fall back to a default data root, passed on as a file:// URI.
            final String DEFAULT_DATA_PATH;
            // The sdcard location wins only when its marker texture is present. Otherwise the
            // internal path is used without any check.
            if((new File("/mnt/sdcard/ttndata/files/SceneRenderer/textures/acm_wall_default.png")).exists())
            {
                DEFAULT_DATA_PATH = "file:///mnt/sdcard/ttndata/files/SceneRenderer/";
            }
            else
            {
                DEFAULT_DATA_PATH = "file:///data/ttndata/files/SceneRenderer/";
            }

            uri = DEFAULT_DATA_PATH;
        }

        // The renderer connects through this socket name rather than a numeric socket ID.
        configureViewer(context, attributeSet, uri, "UDS:navkit.socket");
    }

    private void configureViewer(Context context, AttributeSet attributeSet, String dataPath, final String filename)
    {
        int EGLContextClientVersion;
        ConfigChooser configChooser;
        // This must run before setRenderer. GLSurfaceView accepts the context factory and config
        // chooser only before the renderer is set.
        int version = OpenGLESVersionTest.getVersion(getContext());
        // Pick an OpenGL ES version, preferring 2.0 when it is available.
        if (version >= 2)
        {
            EGLContextClientVersion = 2;
            configChooser = new ConfigChooser(2, 1, 16, true);
        }
        else
        {
            EGLContextClientVersion = 1;
            configChooser = new ConfigChooser(1, 1, 16, false);
        }

        // Keep the EGL context while the view is paused.
        setPreserveEGLContextOnPause(true);

        // Create EGL contexts for the chosen OpenGL ES version.
        setEGLContextFactory(new ContextFactory(EGLContextClientVersion));

        // Set the config chooser for the chosen OpenGL ES version.
        setEGLConfigChooser(configChooser);

        {
            // densityDpi is an integer, so the float and the later long cast keep the value
            // unchanged. For example, 480 becomes 480L.
            final float mScreenDensity = context.getResources().getDisplayMetrics().densityDpi;

            final String VISUAL_FEATURES_PATH = dataPath + "VisualCustomization/VisualFeatureCustomization.xml";
            renderer = new MapViewer2Wrapper(dataPath, (long)mScreenDensity, filename, connectionDispatcher, rendererDispatcher, VISUAL_FEATURES_PATH);

            // Set the renderer which normally does all the work.
            setRenderer(renderer);
        }
    }

    /**
     * Returns the renderer, which also gives access to the map viewer interface.
     */
    public MapViewer2Wrapper getInterface()
    {
        return renderer;
    }

    /**
     * Releases the native map viewer.
     */
    public void onDestroy()
    {
        // After this call the wrapper's native pointer is expected to be 0, and onDrawFrame then
        // skips drawing.
        getInterface().delete();
    }

    /**
     * Pauses the rendering thread.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Resumes the rendering thread.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Receives native connection events once and fans them out to all registered observers.
     */
    private static class ConnectionObserverDispatcher extends IMapViewer2ConnectionObserver {

        @Override
        public void OnMapViewer2ConnectedToNavKit(CMapViewer2 pMapViewer2) {
            // The list lock is held while callbacks run. A callback that adds or removes observers
            // on another thread blocks until dispatch finishes. Changing the list from inside the
            // loop on the same thread would break the iteration.
            synchronized (connectionObservers)
            {
                for (IMapViewer2ConnectionObserver connectionObserver : connectionObservers) {
                    connectionObserver.OnMapViewer2ConnectedToNavKit(pMapViewer2);
                }
            }
        }

        @Override
        public void OnMapViewer2ConnectionToNavKitLost(CMapViewer2 pMapViewer2) {
            synchronized (connectionObservers)
            {
                for (IMapViewer2ConnectionObserver connectionObserver : connectionObservers) {
                    connectionObserver.OnMapViewer2ConnectionToNavKitLost(pMapViewer2);
                }
            }
        }
    }

    /**
     * Fans renderer callbacks out on the GL thread. Slow observers delay every frame.
     */
    private static class RendererObserverDispatcher implements IMapViewer2RendererObserver
    {
        @Override
        public void onDrawFrameCalled()
        {
            synchronized (rendererObservers)
            {
                for (IMapViewer2RendererObserver rendererObserver : rendererObservers)
                {
                    rendererObserver.onDrawFrameCalled();
                }
            }
        }

        @Override
        public void onSurfaceChangedCalled()
        {
            synchronized (rendererObservers)
            {
                for (IMapViewer2RendererObserver rendererObserver : rendererObservers)
                {
                    rendererObserver.onSurfaceChangedCalled();
                }
            }
        }

        @Override
        public void onSurfaceCreatedCalled()
        {
            synchronized (rendererObservers)
            {
                for (IMapViewer2RendererObserver rendererObserver : rendererObservers)
                {
                    rendererObserver.onSurfaceCreatedCalled();
                }
            }
        }
    }
}
