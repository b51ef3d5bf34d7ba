/*
 * Creates reporters that remember an AppLogger through a chainable setTarget and, on report,
 * install it as the global logger via LogConfig.setLogger; report with no target, or after setting
 * null, does nothing.
 */
package vwg.vw.prerelease.app4entry.core;

import vwg.vw.prerelease.app4entry.log.LogConfig;
import vwg.vw.prerelease.app4entry.scheduler.AppLogger;

public class ErrorReporters {
    public interface Reporter {
        Reporter setTarget(AppLogger logger);
        void report();
    }

    public static Reporter create() {
        return new DefaultReporter();
    }

    private static class DefaultReporter implements Reporter{
        private AppLogger target;

        @Override
        public Reporter setTarget(AppLogger logger) {
            target = logger;
            return this;
        }

        @Override
        public void report() {
            if (target != null) {
                LogConfig.setLogger(target);
            }
        }
    }
}
