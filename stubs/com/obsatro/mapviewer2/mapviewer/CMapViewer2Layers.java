package com.obsatro.mapviewer2.mapviewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * The layers of a map viewer: the stock layers and the custom layers made by the app, each visible or not.
 * Releasing a custom layer releases the custom elements on it.
 */
public class CMapViewer2Layers
{
    private static final long FIRST_CUSTOM_LAYER = 1000;

    private final Map<Long, Boolean> visibility = new HashMap<Long, Boolean>();
    private final Map<Long, Long> customLayerParents = new HashMap<Long, Long>();
    private CMapViewer2CustomElements customElements;
    private long nextCustomLayer = FIRST_CUSTOM_LAYER;

    CMapViewer2Layers()
    {
        for (final TiMapViewer2StockLayer layer : TiMapViewer2StockLayer.values())
        {
            visibility.put((long) layer.swigValue(), true);
        }
    }

    void setCustomElements(final CMapViewer2CustomElements customElements)
    {
        this.customElements = customElements;
    }

    /**
     * Makes a visible custom layer above the given custom layer (0: above the stock layers) and returns its handle.
     */
    public synchronized long CreateCustomLayer(final long parentLayer)
    {
        final long layer = nextCustomLayer++;
        customLayerParents.put(layer, parentLayer);
        visibility.put(layer, true);
        return layer;
    }

    public void ReleaseCustomLayer(final long layer)
    {
        final boolean released;
        synchronized (this)
        {
            released = customLayerParents.remove(layer) != null;
            if (released)
            {
                visibility.remove(layer);
            }
        }
        if (released)
        {
            customElements.releaseLayer(layer);
        }
    }

    public void ReleaseAllCustomLayers()
    {
        final List<Long> released;
        synchronized (this)
        {
            released = new ArrayList<Long>(customLayerParents.keySet());
        }
        for (final Long layer : released)
        {
            ReleaseCustomLayer(layer);
        }
    }

    public synchronized void SetLayerVisibility(final long layer, final boolean visible)
    {
        if (visibility.containsKey(layer))
        {
            visibility.put(layer, visible);
        }
    }

    /**
     * A custom layer shows only while it and the layers it lies on are visible.
     */
    synchronized boolean isShown(final long layer)
    {
        final Boolean visible = visibility.get(layer);
        if (visible == null || !visible)
        {
            return false;
        }
        final Long parent = customLayerParents.get(layer);
        return parent == null || parent == 0 || isShown(parent);
    }

    synchronized boolean isCustomLayer(final long layer)
    {
        return customLayerParents.containsKey(layer);
    }
}
