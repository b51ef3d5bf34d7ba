/*
 * Contract for logging a message with a category and a throwable.
 */
package vwg.vw.prerelease.app4entry.scheduler;

public interface AppLogger {
    void log(String category, String message, Throwable e);
}
