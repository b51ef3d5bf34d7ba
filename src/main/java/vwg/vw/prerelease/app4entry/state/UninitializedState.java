/*
 * Placeholder state named "UNINITIALIZED". It inherits IdleState's no-op restore but throws when
 * asked for a key, so it cannot be saved.
 */
package vwg.vw.prerelease.app4entry.state;

public class UninitializedState extends IdleState {

    @Override
    public String getKey() {
        throw new IllegalStateException("You shouldn't even try to save this state.");
    }

    @Override
    public String getStateName() {
        return "UNINITIALIZED";
    }
}
