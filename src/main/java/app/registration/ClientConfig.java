/*
 * Package-private holder for one client's target host, ports and TLS flags, filled by
 * ClientBuilder.build and read by MibClient; fields left unset keep Java defaults (null host, port
 * 0, false flags).
 */
package app.registration;

class ClientConfig {
    private String host;
    private boolean secure;
    private int plainPort;
    private int securePort;
    private boolean verifyTls;

    /**
     * Chooses the port by the secure flag, e.g. secure true with securePort 4443 gives 4443, and
     * secure false with plainPort 4080 gives 4080.
     */
    public int getPort() {
        return isSecure() ? securePort : plainPort;
    }

    public int getPlainPort() {
        return plainPort;
    }

    public int getSecurePort() {
        return securePort;
    }

    public String getHost() {
        return host;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isVerifyTls() {
        return verifyTls;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setPlainPort(int plainPort) {
        this.plainPort = plainPort;
    }

    public void setSecurePort(int securePort) {
        this.securePort = securePort;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setVerifyTls(boolean verifyTls) {
        this.verifyTls = verifyTls;
    }
}
