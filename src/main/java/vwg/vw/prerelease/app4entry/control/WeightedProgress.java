/*
 * Tracks progress over named steps of given weights. Steps are added with addEntry and marked done
 * with removeEntry. Progress is reported to an optional callback as completed weight scaled to the
 * value from setScale.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.HashMap;
import java.util.Map;

public class WeightedProgress {
    private int completedWeight;
    private ProgressCallback callback;
    private Map<String, Entry> entries = new HashMap();
    private int scale;
    private int totalWeight;

    private static class Entry {
        String name;
        int weight;
    }

    public interface ProgressCallback {
        void onProgress(int progress, int scale);
    }

    private void notifyCallback() {
        if (this.callback != null) {
            this.callback.onProgress(getProgress(), this.scale);

        }
    }

    public WeightedProgress addEntry(String name, int weight) {
        Entry e = new Entry();
        e.name = name;
        e.weight = weight;
        // A name added twice replaces the first entry but both weights stay in the total, so names
        // must be unique for progress to reach the full scale.
        this.entries.put(name, e);
        this.totalWeight += weight;
        return this;
    }

    public int getProgress() {
        // Integer math that reports 0 when no weight was added; e.g. scale 100, completed 3, total 8
        // gives 37.
        if (this.totalWeight == 0) {
            return 0;
        }
        return (this.scale * this.completedWeight) / this.totalWeight;
    }

    public void removeEntry(String urov) {
        // Unknown or already removed names are ignored with no callback; e.g. with scale 100 and
        // weights 3 and 5, removing both gives 100.
        Entry e = this.entries.remove(urov);
        if (e != null) {
            this.completedWeight += e.weight;
            notifyCallback();
        }
    }

    /**
     * Scale starts at 0, so progress stays 0 until this is called.
     */
    public WeightedProgress setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public WeightedProgress setCallback(ProgressCallback callback) {
        this.callback = callback;
        return this;
    }
}
