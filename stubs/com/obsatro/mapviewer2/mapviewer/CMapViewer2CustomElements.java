package com.obsatro.mapviewer2.mapviewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * The custom elements that the app puts on its custom layers. A POI added with coordinates has a place on the
 * map and can be selected; an element from JSON is one per array entry (or one for a single object), and the
 * stand-in reads no place from it. Adding to a layer that does not exist adds nothing (handle 0).
 */
public class CMapViewer2CustomElements
{
    private final CMapViewer2Layers layers;
    private final Map<Long, Element> elements = new LinkedHashMap<Long, Element>();
    private long nextElement = 1;

    CMapViewer2CustomElements(final CMapViewer2Layers layers)
    {
        this.layers = layers;
    }

    public synchronized long AddCustomPoi(final long layer, final TiMapViewer2WorldCoordinates coordinates,
                                          final long category)
    {
        if (!layers.isCustomLayer(layer))
        {
            return 0;
        }
        return add(new Element(layer, new double[] { coordinates.getLatitudeMicroDegrees(),
            coordinates.getLongitudeMicroDegrees() }));
    }

    public synchronized long[] AddCustomElementsFromJson(final long layer, final String json)
    {
        if (!layers.isCustomLayer(layer) || json == null)
        {
            return new long[0];
        }
        int count = 0;
        try
        {
            if (json.trim().startsWith("["))
            {
                count = new JSONArray(json).length();
            }
            else
            {
                new JSONObject(json);
                count = 1;
            }
        }
        catch (final JSONException e)
        {
            // Not JSON: nothing is added.
        }
        final long[] handles = new long[count];
        for (int i = 0; i < count; i++)
        {
            handles[i] = add(new Element(layer, null));
        }
        return handles;
    }

    public synchronized void ReleaseCustomElement(final long element)
    {
        elements.remove(element);
    }

    synchronized void releaseLayer(final long layer)
    {
        for (final Iterator<Element> it = elements.values().iterator(); it.hasNext();)
        {
            if (it.next().layer == layer)
            {
                it.remove();
            }
        }
    }

    /**
     * Handles of the shown elements whose place lies within the radius of the surface point, nearest first.
     */
    synchronized List<Long> near(final CMapViewer2ViewControl viewControl, final double[] point, final double radius)
    {
        final List<Long> found = new ArrayList<Long>();
        final List<Double> distances = new ArrayList<Double>();
        for (final Map.Entry<Long, Element> entry : elements.entrySet())
        {
            final Element element = entry.getValue();
            final double[] place = element.place == null || !layers.isShown(element.layer) ? null
                : viewControl.toSurface(element.place[0], element.place[1]);
            if (place == null)
            {
                continue;
            }
            final double distance = Math.hypot(place[0] - point[0], place[1] - point[1]);
            if (distance <= radius)
            {
                int index = 0;
                while (index < distances.size() && distances.get(index) <= distance)
                {
                    index++;
                }
                distances.add(index, distance);
                found.add(index, entry.getKey());
            }
        }
        return found;
    }

    private long add(final Element element)
    {
        final long handle = nextElement++;
        elements.put(handle, element);
        return handle;
    }

    private static final class Element
    {
        final long layer;
        final double[] place;

        Element(final long layer, final double[] place)
        {
            this.layer = layer;
            this.place = place;
        }
    }
}
