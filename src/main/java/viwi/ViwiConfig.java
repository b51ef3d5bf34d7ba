package viwi;

public class ViwiConfig {
    private volatile boolean enabled = false;
    private volatile boolean secure = false;
    private volatile boolean keepAlive = false;
    private volatile boolean autoReconnect = true;
    private volatile boolean trustAll = false;
    private volatile boolean checkVin = true;
    private volatile boolean autoConnect = true;
    private long connectTimeoutMs = 5000;
    private long reconnectTimeoutMs = connectTimeoutMs*3;
    private volatile boolean debugMode = false;
    
    public long getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public long getReconnectTimeoutMs() {
        return reconnectTimeoutMs;
    }

    /**
     * Check if the client is in secure mode.
     *
     * @return secure
     */
    public boolean isSecure() {
        return secure;
    }

    /**
     * Check if logging below error level is enabled.
     *
     * @return enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCheckVin() {
        return checkVin;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public boolean isTrustAll() {
        return trustAll;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * Configures secure mode.
     *
     * @param secure True for secure mode, false otherwise.
     * @return context
     */
    public ViwiConfig setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    /**
     * Enables or disables logging below error level.
     *
     * @param enabled True if logging is enabled, false otherwise.
     * @return context
     */
    public ViwiConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ViwiConfig setTrustAll(boolean trustAll) {
        this.trustAll = trustAll;
        return this;
    }

    public ViwiConfig setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }
}
