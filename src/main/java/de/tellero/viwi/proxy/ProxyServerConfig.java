/*
 * Mutable settings read by BluetoothProxyServer at start: two local listener ports, an optional
 * fixed remote device, and heartbeat send and verify periods with their switches.
 */
package de.tellero.viwi.proxy;

import android.bluetooth.BluetoothDevice;

public class ProxyServerConfig {

    /**
     * Milliseconds: by default a heartbeat goes out every 5 s, and a check every 15 s fails the
     * link if none arrived since the previous check.
     */
    private long heartbeatSendInterval = 5000;
    private long heartbeatVerifyInterval = 15000;

    private boolean heartbeatVerifyEnabled = true;
    private boolean heartbeatSendEnabled = true;

    /**
     * Both default to 0 and stay invalid until set, since hasValidPorts needs values above 1024.
     */
    private int httpsPort;
    private int httpPort;

    private BluetoothDevice remoteDevice;

    public long getHeartbeatSendInterval() {
        return heartbeatSendInterval;
    }

    public long getHeartbeatVerifyInterval() {
        return heartbeatVerifyInterval;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public BluetoothDevice getRemoteDevice() {
        return remoteDevice;
    }

    public boolean isHeartbeatSendEnabled() {
        return heartbeatSendEnabled;
    }

    public boolean isHeartbeatVerifyEnabled() {
        return heartbeatVerifyEnabled;
    }

    /**
     * Example: 1024 fails and 1025 passes; there is no upper bound and no check that the two ports
     * differ.
     */
    public boolean hasValidPorts() {
        return httpPort > 1024 && httpsPort > 1024;
    }

    public void setHeartbeatSendInterval(long heartbeatSendInterval) {
        this.heartbeatSendInterval = heartbeatSendInterval;
    }

    public void setHeartbeatSendEnabled(boolean heartbeatSendEnabled) {
        this.heartbeatSendEnabled = heartbeatSendEnabled;
    }

    public void setHeartbeatVerifyInterval(long heartbeatVerifyInterval) {
        this.heartbeatVerifyInterval = heartbeatVerifyInterval;
    }

    public void setHeartbeatVerifyEnabled(boolean heartbeatVerifyEnabled) {
        this.heartbeatVerifyEnabled = heartbeatVerifyEnabled;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public void setRemoteDevice(BluetoothDevice remoteDevice) {
        this.remoteDevice = remoteDevice;
    }
}
