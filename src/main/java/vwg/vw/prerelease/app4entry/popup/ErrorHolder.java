/*
 * Event wrapping a Throwable given at construction and returned unchanged by getError.
 */
package vwg.vw.prerelease.app4entry.popup;

public class ErrorHolder extends BaseEvent {
    private Throwable error;

    public ErrorHolder(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
