/*
 * Throwable subclass whose only state is the given message.
 */
package vwg.vw.prerelease.app4entry.errors;

public class MessageThrowable extends Throwable {
    public MessageThrowable(final String message) {
        super(message);
    }
}
