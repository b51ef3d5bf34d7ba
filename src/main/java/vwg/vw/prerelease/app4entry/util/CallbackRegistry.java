/*
 * Holds one global enabled flag and one callback, which each configure call replaces together.
 */
package vwg.vw.prerelease.app4entry.util;

public class CallbackRegistry {

    private static boolean enabled;
    private static Callback callback;

    public static void configure(boolean isEnabled, Callback callback) {
        enabled = isEnabled;
        CallbackRegistry.callback = callback;
    }

}
