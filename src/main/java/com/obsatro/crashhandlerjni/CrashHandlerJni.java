/*
 * Loads the CrashHandlerJni native library and exposes its native install entry point.
 */
package com.obsatro.crashhandlerjni;

public class CrashHandlerJni {
    public CrashHandlerJni() {
    }

    public static native void install(String dumpPath, String tag);

    static {
        System.loadLibrary("CrashHandlerJni");
    }
}
