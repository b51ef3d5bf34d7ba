/*
 * Maps plug status strings to constants; UNDEFINED has a null key, so fromKey skips it while
 * scanning and returns it only as the fallback. Matching is exact, e.g. "unplugged" gives
 * UNDEFINED while "unPlugged" gives UNPLUGGED.
 */
package vwg.vw.prerelease.app4entry.model;

public enum Plug {
    UNPLUGGED("unPlugged"),
    PLUGGED("plugged"),
    INIT("init"),
    UNDEFINED(null);

    String key;

    Plug(String s) {
        key = s;
    }

    public static Plug fromKey(String s) {
        Plug[] plugs = values();
        for (int i = 0; i < plugs.length; i++) {
            if (plugs[i].key != null && plugs[i].key.equals(s)) {
                return plugs[i];
            }
        }
        return UNDEFINED;
    }
}
