/*
 * Mutable settings object passed to Viwi.initialize and read back through Viwi.getConfig. The
 * boolean flags are volatile, so a change made through a setter is seen by other threads. Only
 * secure, enabled, trustAll and keepAlive have setters, so every other value keeps its initial
 * setting. The long timeouts and intervals are neither volatile nor settable.
 */
package viwi;

public class ViwiConfig {
    private volatile boolean enabled = false;
    private volatile boolean secure = false;
    private volatile boolean keepAlive = false;
    /**
     * Automatic reconnect, VIN checking and automatic connect start enabled, while secure mode,
     * keep-alive and trust-all start disabled.
     */
    private volatile boolean autoReconnect = true;
    private volatile boolean trustAll = false;
    private volatile boolean checkVin = true;
    private volatile boolean autoConnect = true;
    private long connectTimeoutMs = 5000;
    /**
     * Computed once during construction from the field above it, 5000 * 3 = 15000, so it depends
     * on connectTimeoutMs being declared first and is never recomputed.
     */
    private long reconnectTimeoutMs = connectTimeoutMs*3;
    private volatile boolean debugMode = false;
    private volatile boolean verboseLoggingEnabled = false;
    private volatile boolean dumpEnabled = false;
    private volatile boolean appLaunchEnabled = false;
    /**
     * Bluetooth start and both heartbeat features start enabled, while debug mode, verbose
     * logging, dumps and app launch start disabled.
     */
    private volatile boolean bluetoothStartEnabled = true;
    private volatile boolean heartbeatSendEnabled = true;
    private volatile boolean heartbeatVerifyEnabled = true;
    private long heartbeatSendInterval = 5000;
    /**
     * The verify interval of 15000 is three times the send interval of 5000.
     */
    private long heartbeatVerifyInterval = 15000;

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

    public boolean isVerboseLoggingEnabled() {
        return verboseLoggingEnabled;
    }

    /**
     * Check if the SPP frames are kept for a dump file on external storage.
     *
     * @return dumpEnabled
     */
    public boolean isDumpEnabled() {
        return dumpEnabled;
    }

    /**
     * Check if the app's launcher activity is started once the proxy runs.
     *
     * @return appLaunchEnabled
     */
    public boolean isAppLaunchEnabled() {
        return appLaunchEnabled;
    }

    /**
     * Check if a connected Bluetooth device and the multi app startup messages may start the proxy.
     *
     * @return bluetoothStartEnabled
     */
    public boolean isBluetoothStartEnabled() {
        return bluetoothStartEnabled;
    }

    public boolean isHeartbeatSendEnabled() {
        return heartbeatSendEnabled;
    }

    public boolean isHeartbeatVerifyEnabled() {
        return heartbeatVerifyEnabled;
    }

    public long getHeartbeatSendInterval() {
        return heartbeatSendInterval;
    }

    public long getHeartbeatVerifyInterval() {
        return heartbeatVerifyInterval;
    }

    /**
     * Configures secure mode.
     *
     * @param secure True for secure mode, false otherwise.
     * @return context
     */
    public ViwiConfig setSecure(boolean secure) {
        // Returns this so settings chain, e.g. new ViwiConfig().setSecure(true).setEnabled(true).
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

    /**
     * Also returns this for chaining; trust-all stays false unless this is called.
     */
    public ViwiConfig setTrustAll(boolean trustAll) {
        this.trustAll = trustAll;
        return this;
    }

    public ViwiConfig setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }
}
