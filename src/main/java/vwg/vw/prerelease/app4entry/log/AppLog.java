/*
 * Static logging entry point that forwards every call to a replaceable AppLogger, which by default
 * discards each message.
 */
package vwg.vw.prerelease.app4entry.log;

import vwg.vw.prerelease.app4entry.scheduler.AppLogger;

public class AppLog {
    protected static AppLogger logger = new NoOpLogger();

    public static void log(String tag, String msg, Throwable t) {
        logger.log(tag, msg, t);
    }

    protected static class NoOpLogger implements AppLogger {
        @Override
        public void log(String appTag, String msg, Throwable t) {
        }
    }

}
