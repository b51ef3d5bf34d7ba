/*
 * Holds this app's fixed proxy settings (own priority, VIN prefix, multi-app switch) together with
 * the changing negotiation state: the highest rival priority heard, the connection state, the
 * device and the VIN. The changing fields are read and written under the instance lock, because
 * the service touches them from the main thread, the scheduler thread and server callbacks. reset
 * returns them all to their starting values.
 */
package de.tellero.viwi.proxy;

import android.bluetooth.BluetoothDevice;

import org.apache.commons.lang3.StringUtils;

class ProxyState {

    private final int priority;
    private final String vinPrefix;
    private final boolean multiAppEnabled;
    /**
     * Highest priority reported by another app in the current round. 0 means none, since only
     * larger values are stored.
     */
    private int currentPriority;
    private ConnectionState state;
    private BluetoothDevice device;
    private String vin;

    ProxyState(int priority, String vinPrefix, boolean multiAppEnabled) {
        this.priority = priority;
        this.vinPrefix = vinPrefix;
        this.multiAppEnabled = multiAppEnabled;
        this.currentPriority = 0;
        this.state = ConnectionState.INITIAL;
    }

    public synchronized boolean matchesVinPrefix() {
        return StringUtils.startsWith(this.vin, this.vinPrefix);
    }

    public synchronized BluetoothDevice getDevice() {
        return device;
    }

    public synchronized ConnectionState getState() {
        return state;
    }

    public int getPriority() {
        return priority;
    }

    public String getVinPrefix() {
        return vinPrefix;
    }

    public boolean isMultiAppDisabled() {
        return !multiAppEnabled;
    }

    /**
     * Depends on no instance state; it recognises the two broadcast actions of the startup
     * protocol.
     */
    public boolean isMultiAppAction(String action) {
        return ("de.tellero.viwi.proxy.ACTION_APP_PRIORITY_RECEIVED".equals(action) || "de.tellero.viwi.proxy.ACTION_UNSUPPORTED_VIN".equals(action));
    }

    // These methods below can not be static, as they have to access the current state of the instance.

    public synchronized boolean hasPriority() {
        // A strict comparison against the best rival: own 500 against a recorded 1000 loses, and
        // with nothing recorded (0) any positive own priority wins.
        return priority > currentPriority;
    }

    public synchronized boolean isInitial() {
        return ProxyState.ConnectionState.INITIAL.equals(state);
    }

    public synchronized boolean isRequestingVin() {
        return ProxyState.ConnectionState.REQUESTING_VIN.equals(state);
    }

    public synchronized boolean isRunning() {
        return ProxyState.ConnectionState.RUNNING.equals(state);
    }

    public synchronized boolean isWaitingForPriorities() {
        return ProxyState.ConnectionState.WAITING_FOR_PRIOS.equals(state);
    }

    public synchronized void recordPriority(int priority) {
        // A value equal to this app's own priority is dropped, so neither this app's own broadcast
        // nor an equal rival blocks it. Only increases are kept: reports of 250, then 1000, then
        // 500 leave 1000.
        if (priority != this.priority && this.currentPriority < priority) {
            this.currentPriority = priority;
        }
    }

    public synchronized void reset() {
        this.vin = null;
        this.currentPriority = 0;
        this.state = ConnectionState.INITIAL;
        this.device = null;
        this.vin = null;
    }

    public synchronized void resetPriority() {
        this.currentPriority = 0;
    }

    public synchronized void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public synchronized void setState(ConnectionState state) {
        this.state = state;
    }

    public synchronized void setVin(String vin) {
        this.vin = vin;
    }

    //    state of the service regarding multi app startup
    enum ConnectionState {
        /**
         * During the protocol the state moves from INITIAL to WAITING_FOR_PRIOS, then
         * REQUESTING_VIN, then RUNNING. A start by the app itself jumps straight to RUNNING, and
         * any reset returns to INITIAL.
         */
        INITIAL, WAITING_FOR_PRIOS, REQUESTING_VIN, RUNNING
    }


}
