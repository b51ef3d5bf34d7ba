/*
 * Throwable subclass carrying only a detail message set at construction.
 */
package vwg.vw.prerelease.app4entry.errors;

public class DataThrowable extends Throwable {
    public DataThrowable(final String message) {
        super(message);
    }
}
