// Stand-in for the wolfSSL JNI wrapper (com.wolfssl), which no registry serves: plain Java with
// only the members this app calls. No TLS is done: WolfSSLSession runs a small handshake of its
// own over the plain socket (see there), so the TLS and PSK code paths run on a loopback socket.
package com.wolfssl;

public class WolfSSL {

    public static final int SSL_SUCCESS = 1;
    public static final int SSL_FAILURE = 0;
    public static final int SSL_FILETYPE_PEM = 1;
    public static final int SSL_VERIFY_PEER = 1;

    /** Error code of a failed stand-in handshake. */
    public static final int SSL_HANDSHAKE_FAILURE = -1;
    /** Error code of a read or write on a broken socket. */
    public static final int SOCKET_ERROR = -2;

    static volatile boolean debugging;
    static volatile WolfSSLLoggingCallback loggingCallback;

    /** The stand-in needs no native library. */
    public static void loadLibrary() {
    }

    /** The only protocol method used: TLS 1.2 client. */
    public static long TLSv1_2_ClientMethod() {
        // A fixed 12, where the wolfSSL JNI wrapper returns the address of a native method
        // structure; WolfSSLContext accepts only this value.
        return 12;
    }

    public static void debuggingON() {
        debugging = true;
    }

    public static void setLoggingCb(WolfSSLLoggingCallback callback) {
        loggingCallback = callback;
    }

    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case SSL_HANDSHAKE_FAILURE:
                return "handshake failure";
            case SOCKET_ERROR:
                return "socket error";
            default:
                return "error " + errorCode;
        }
    }

    /** Informational log line (level 1) to the logging callback while debugging is on. */
    static void log(String message) {
        WolfSSLLoggingCallback callback = loggingCallback;
        if (debugging && callback != null) {
            callback.loggingCallback(1, message);
        }
    }
}
