/*
 * Process-wide singleton that keeps one long value per map layer type in memory. The
 * multi-destination layer is the exception: its values collect in a list instead. Every public
 * method is synchronized on the single instance, so the two collections change together across
 * threads. getValue reads only the per-type map.
 */
package vwg.vw.prerelease.app4entry.cache;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import vwg.vw.prerelease.app4entry.maplayers.MapLayerType;

/**
 * An in-memory storage class for Layer values.
 * As soon as app is killed, we will lose our data.
 */
public class LayerValueStore {

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static LayerValueStore INSTANCE = new LayerValueStore();

    private LayerValueStore() {
        this.layerValues = new LinkedHashMap<>();
        this.multiDestinationValues = new LinkedList<>();
    }

    /**
     * Insertion-ordered map; setting a type that is already present replaces its value rather than
     * adding a second entry.
     */
    private Map<MapLayerType, Long> layerValues;
    private List<Long> multiDestinationValues;

    public static LayerValueStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setValue(MapLayerType layerType, long value) {
        // Multi-destination values are appended, so duplicates are kept. getValue never returns
        // them because they are never put in layerValues.
        if (layerType == MapLayerType.MULTI_DESTINATION_LAYER) { // can add multiple times.
            multiDestinationValues.add(value);
        } else {
            layerValues.put(layerType, value);
        }
    }

    public synchronized Long getValue(MapLayerType layerType) {
        return layerValues.get(layerType);
    }

    public synchronized void clearAll() {
        layerValues.clear();
        multiDestinationValues.clear();
    }

    public synchronized void removeValue(MapLayerType layerType) {
        if (layerType == MapLayerType.MULTI_DESTINATION_LAYER) {
            // Removing the multi-destination type drops every value collected for it at once.
            multiDestinationValues.clear();
        } else {
            layerValues.remove(layerType);
        }
    }
}
