// Stand-in for the wolfSSL JNI wrapper's context (see WolfSSL.java): holds the settings that a
// session takes over. The CA buffer is kept but not checked, as the stand-in sends no certificate.
package com.wolfssl;

public class WolfSSLContext {

    String cipherList = "";
    WolfSSLPskClientCallback pskClientCallback;
    WolfSSLVerifyCallback verifyCallback;
    byte[] caBuffer;

    public WolfSSLContext(long method) throws WolfSSLException {
        if (method != WolfSSL.TLSv1_2_ClientMethod()) {
            throw new WolfSSLException("Unsupported method " + method);
        }
    }

    public int setCipherList(String list) {
        cipherList = list;
        return WolfSSL.SSL_SUCCESS;
    }

    public int loadVerifyBuffer(byte[] buffer, long size, int format) throws WolfSSLJNIException {
        if (buffer == null || size <= 0 || format != WolfSSL.SSL_FILETYPE_PEM) {
            throw new WolfSSLJNIException("Invalid CA buffer");
        }
        caBuffer = buffer;
        return WolfSSL.SSL_SUCCESS;
    }

    /**
     * The mode is ignored in this stub, while wolfSSL uses it to choose whether the peer is
     * verified.
     */
    public void setVerify(int mode, WolfSSLVerifyCallback callback) throws WolfSSLJNIException {
        verifyCallback = callback;
    }

    public void setPskClientCb(WolfSSLPskClientCallback callback) throws WolfSSLJNIException {
        pskClientCallback = callback;
    }

    public void free() {
        pskClientCallback = null;
        verifyCallback = null;
    }
}
