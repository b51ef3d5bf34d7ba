/*
 * Event whose confirmation status comes from the supplied Check on every isConfirmed call and is
 * never stored.
 */
package vwg.vw.prerelease.app4entry.popup;

public class ConfirmationGate extends BaseEvent {
    private Check check;

    public interface Check {

        boolean test();
    }

    public ConfirmationGate(Check check) {
        this.check = check;
    }

    public boolean isConfirmed() {
        return check.test();
    }
}
