/*
 * Declares a store that exposes a key and accepts string values written under string keys.
 */
package vwg.vw.prerelease.app4entry.maplayers;

public interface PreferenceStore {
    String getKey();

    void putValue(String key, String value);
}
