// Stand-in for the wolfSSL JNI wrapper's logging callback (see WolfSSL.java).
package com.wolfssl;

public interface WolfSSLLoggingCallback {

    void loggingCallback(int logLevel, String logMessage);
}
