// Stand-in for the wolfSSL JNI wrapper's PSK client callback (see WolfSSL.java): given the
// server's hint, fills the identity and the key and returns the key length (0: no key).
package com.wolfssl;

public interface WolfSSLPskClientCallback {

    long pskClientCallback(WolfSSLSession ssl, String hint, StringBuffer identity, long idMaxLen, byte[] key,
            long keyMaxLen);
}
