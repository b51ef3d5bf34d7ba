package com.obsatro.mapviewer2.mapviewer;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * A map viewer: its camera, layers, custom elements, colour scheme and visual features, and the selection of
 * elements at a point. The stand-in has no link to the navigation engine and reads no map data; it counts as
 * connected once its graphics surface has been created, and tells its connection observer so, as the
 * renderer does when it reaches the engine. Deleting it ends the connection.
 */
public class CMapViewer2
{
    /** Custom elements within this many pixels of a selection point are selected. */
    private static final double SELECTION_RADIUS = 32;
    private static final AtomicLong nextPointer = new AtomicLong(1);

    private long swigCPtr = nextPointer.getAndIncrement();
    private final IMapViewer2ConnectionObserver connectionObserver;
    private final CMapViewer2GraphicsSystemHandler graphicsSystemHandler = new CMapViewer2GraphicsSystemHandler(this);
    private final CMapViewer2ViewControl viewControl = new CMapViewer2ViewControl(this);
    private final CMapViewer2Layers layers = new CMapViewer2Layers();
    private final CMapViewer2CustomElements customElements = new CMapViewer2CustomElements(layers);
    private final CMapViewer2ColorScheme colorScheme = new CMapViewer2ColorScheme();
    private final CMapViewer2VisualFeaturesConfiguration visualFeaturesConfiguration =
        new CMapViewer2VisualFeaturesConfiguration();
    private volatile boolean active;
    private boolean connected;

    public CMapViewer2(final String strDataPath, final long iScreenDensity, final int socketID,
                       final IMapViewer2ConnectionObserver observer)
    {
        this.connectionObserver = observer;
        layers.setCustomElements(customElements);
    }

    public CMapViewer2(final String strDataPath, final long iScreenDensity, final int socketID,
                       final IMapViewer2ConnectionObserver observer, final String visualFeaturePath)
    {
        this(strDataPath, iScreenDensity, socketID, observer);
    }

    public CMapViewer2(final String strDataPath, final long iScreenDensity, final String address,
                       final IMapViewer2ConnectionObserver observer, final String visualFeaturePath)
    {
        this(strDataPath, iScreenDensity, 0, observer);
    }

    protected static long getCPtr(final CMapViewer2 obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public void delete()
    {
        final boolean wasConnected;
        synchronized (this)
        {
            swigCPtr = 0;
            wasConnected = connected;
            connected = false;
        }
        if (wasConnected && connectionObserver != null)
        {
            connectionObserver.OnMapViewer2ConnectionToNavKitLost(this);
        }
    }

    public boolean IsActive()
    {
        return active;
    }

    public void SetActive(final boolean active)
    {
        this.active = active;
    }

    public CMapViewer2GraphicsSystemHandler GetGraphicsSystemHandler()
    {
        return graphicsSystemHandler;
    }

    public CMapViewer2ViewControl GetViewControl()
    {
        return viewControl;
    }

    public CMapViewer2Layers GetLayers()
    {
        return layers;
    }

    public CMapViewer2CustomElements GetCustomElements()
    {
        return customElements;
    }

    public CMapViewer2ColorScheme GetColorScheme()
    {
        return colorScheme;
    }

    public CMapViewer2VisualFeaturesConfiguration GetVisualFeaturesConfiguration()
    {
        return visualFeaturesConfiguration;
    }

    /**
     * Hands the callback the shown custom elements near the point, nearest first, at most maxResults of them,
     * until it returns false. An empty type array selects every type. With nothing found the callback gets one
     * call with a null element.
     */
    public void SelectElementsViaViewport(final TiMapViewer2ViewportCoordinates viewportCoordinates,
                                          final TiMapViewer2SelectableElementType[] types,
                                          final long maxResults,
                                          final IMapViewer2SelectionCallback callback)
    {
        boolean customWanted = types.length == 0;
        for (final TiMapViewer2SelectableElementType type : types)
        {
            customWanted |= type == TiMapViewer2SelectableElementType.EiMapViewer2SelectableCustomElement;
        }
        List<Long> found = customElements.near(viewControl, viewControl.toSurface(viewportCoordinates),
            SELECTION_RADIUS);
        if (!customWanted)
        {
            found.clear();
        }
        if (found.size() > maxResults)
        {
            found = found.subList(0, (int) Math.max(0, maxResults));
        }
        if (found.isEmpty())
        {
            callback.OnMapViewer2ElementSelected(this, true, null);
            return;
        }
        for (int i = 0; i < found.size(); i++)
        {
            final TiMapViewer2SelectedElement element = new TiMapViewer2SelectedElement(
                TiMapViewer2SelectableElementType.EiMapViewer2SelectableCustomElement, 0, found.get(i));
            if (!callback.OnMapViewer2ElementSelected(this, i == found.size() - 1, element))
            {
                return;
            }
        }
    }

    /**
     * Called when the graphics surface has been created: reports the connection once per viewer.
     */
    void connect()
    {
        synchronized (this)
        {
            if (connected || swigCPtr == 0)
            {
                return;
            }
            connected = true;
        }
        if (connectionObserver != null)
        {
            connectionObserver.OnMapViewer2ConnectedToNavKit(this);
        }
    }
}
