/*
 * Throwable subclass that just stores the message it receives.
 */
package vwg.vw.prerelease.app4entry.errors;

public class TextThrowable extends Throwable {
    public TextThrowable(final String message) {
        super(message);
    }
}
