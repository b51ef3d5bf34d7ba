/*
 * Screen context for the timer screen; it sets only the E_TIMER type and leaves the parameter
 * unset.
 */
package vwg.vw.prerelease.app4entry.model;

public class ETimerScreenContext extends ScreenContext {
    public ETimerScreenContext() {
        super(ContextType.E_TIMER);
    }
}
