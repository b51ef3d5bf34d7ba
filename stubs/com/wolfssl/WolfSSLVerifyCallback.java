// Stand-in for the wolfSSL JNI wrapper's peer verification callback (see WolfSSL.java).
package com.wolfssl;

public interface WolfSSLVerifyCallback {

    int verifyCallback(int preverify_ok, long x509_ctx_addr);
}
