/*
 * Read-only pairing of a text label with a long timestamp, both fixed at construction.
 */
package vwg.vw.prerelease.app4entry.data;

public class LabelledTime {
    private String label;
    private long timestamp;

    public LabelledTime(String label, long timestamp) {
        this.label = label;
        this.timestamp = timestamp;
    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
