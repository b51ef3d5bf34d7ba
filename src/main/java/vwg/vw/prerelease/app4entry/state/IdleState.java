/*
 * State with no data: its key is fixed JSON naming the state, and restoring it does nothing.
 */
package vwg.vw.prerelease.app4entry.state;

public class IdleState implements AppState {


    @Override
    public String getKey() {
        // For this class the key is {"state_name":"idle"}; the name comes from getStateName.
        return "{\"state_name\":\""+getStateName()+"\"}";
    }

    @Override
    public String getStateName() {
        return "idle";
    }

    @Override
    public void putValue(String key, String value) {
        // no-op
    }
}
