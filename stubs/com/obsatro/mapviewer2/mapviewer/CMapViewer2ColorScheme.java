package com.obsatro.mapviewer2.mapviewer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * The colour schemes of a map viewer: a day and a night scheme for the 2D and the 3D map, and colours the app
 * sets for single items (ARGB). The loaded scheme gives the colour that the stand-in clears the map with.
 */
public class CMapViewer2ColorScheme
{
    private static final String[] STOCK_SCHEMES = { "2D_day", "3D_day", "2D_night", "3D_night" };
    private static final int DAY_BACKGROUND = 0xFFE8E4DA;
    private static final int NIGHT_BACKGROUND = 0xFF1F2733;

    private final Map<String, Integer> itemColors = new HashMap<String, Integer>();
    private String scheme = STOCK_SCHEMES[0];

    public String[] GetStockColorSchemes()
    {
        return STOCK_SCHEMES.clone();
    }

    /**
     * Loads a stock scheme; other names are ignored.
     */
    public synchronized void LoadColorScheme(final String name)
    {
        for (final String stock : STOCK_SCHEMES)
        {
            if (stock.equals(name))
            {
                scheme = name;
            }
        }
    }

    public synchronized void SetColorForItem(final String item, final int argb)
    {
        itemColors.put(item, argb);
    }

    synchronized int backgroundColor()
    {
        return scheme.contains("night") ? NIGHT_BACKGROUND : DAY_BACKGROUND;
    }
}
