// Stand-in: the entry point of an unknown outside library that BaseApplication sets up in the
// main process (obfuscated as e.a.a.c_2; its options are e.a.a.d_2); no served package matches.
// It keeps the options it is set up with; the app switches every option off, so nothing more runs.
package e.a.a;

import android.content.Context;

public final class c_2 {
    private static d_2 options;

    private c_2() {
    }

    public static void e(Context context, d_2 config) {
        options = config;
    }
}
