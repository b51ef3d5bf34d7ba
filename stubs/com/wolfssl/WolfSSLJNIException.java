// Stand-in for the wolfSSL JNI wrapper's exception of this name (see WolfSSL.java).
package com.wolfssl;

public class WolfSSLJNIException extends Exception {

    public WolfSSLJNIException(String message) {
        super(message);
    }
}
