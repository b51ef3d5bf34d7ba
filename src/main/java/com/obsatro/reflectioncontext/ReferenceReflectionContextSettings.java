package com.obsatro.reflectioncontext;

import com.obsatro.reflectioncontext.connection.ReflectionConfig;

/** Configuration settings for the reflection context */
public class ReferenceReflectionContextSettings {

    /** Detailed configuration for reflection2 */
    private ReflectionConfig reflectionConfig = new ReflectionConfig();
    /** TRUE if the connection to the reflection is re-established automatically (default true). */
    private boolean autoReconnect = true;
    /** TRUE if we wish to enable reflection2 logging (default false). */
    private boolean loggingEnabled = false;
    /** TRUE if we wish to enable the Location Handle Monitor (default false). */
    private boolean locationHandleMonitorEnabled = false;


    /**
     * Default Constructor.
     */
    public ReferenceReflectionContextSettings() {
    }

    /**
     * Never null by default; a null passed to setReflectionConfig is returned as is.
     */
    public ReflectionConfig getReflectionConfig() {
        return reflectionConfig;
    }

    /**
     * @return True if we automatically reconnect to the reflection.
     */
    public boolean isAutoReconnect() {
        // Read once by the context constructor; changes made afterwards do not reach a running
        // context.
        return autoReconnect;
    }


    /**
     * Defaults to false.
     */
    public boolean isLocationHandleMonitorEnabled() {
        return locationHandleMonitorEnabled;
    }

    /**
     * @return True if we wish to enable reflection2 logging. False is the default.
     */
    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * @param autoReconnect
     *            If true, then we automatically reconnect to the reflection if it disconnects.
     */
    public void setAutoReconnect(boolean autoReconnect) {
        // Takes effect only if set before the context is created.
        this.autoReconnect = autoReconnect;
    }

    /**
     * Enable or disable Location Handle Monitor.
     *
     * @param locationHandleMonitorEnabled
     *            True enables the Location Handle Monitor.
     */
    public void setLocationHandleMonitorEnabled(boolean locationHandleMonitorEnabled) {
        this.locationHandleMonitorEnabled = locationHandleMonitorEnabled;
    }

    /**
     * @param loggingEnabled
     *              True if we wish to enable reflection2 logging.
     */
    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * @param reflectionConfig
     *            Detailed setting for the reflectionConfig.
     */
    public void setReflectionConfig(ReflectionConfig reflectionConfig) {
        // Replaces the default config; the context reads it only at construction.
        this.reflectionConfig = reflectionConfig;
    }
}
