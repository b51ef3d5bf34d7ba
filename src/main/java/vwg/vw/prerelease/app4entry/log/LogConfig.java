/*
 * Installs the shared AppLog logger, substituting a NoOpLogger for null.
 */
package vwg.vw.prerelease.app4entry.log;

import vwg.vw.prerelease.app4entry.scheduler.AppLogger;

/**
 * Hook for logging configuration.
 */
public class LogConfig extends AppLog {

    public static void setLogger(AppLogger newLogger) {
        logger = (newLogger == null) ? new NoOpLogger() : newLogger;
    }
}
