// Stand-in for the wolfSSL JNI wrapper's exception of this name (see WolfSSL.java).
package com.wolfssl;

public class WolfSSLException extends Exception {

    public WolfSSLException(String message) {
        super(message);
    }
}
