/*
 * Declares a gate that reports whether it is open and notifies a listener of changes.
 */
package vwg.vw.prerelease.app4entry.control;

public interface ConnectionGate {
    void setListener(GateListener listener);
    boolean isOpen();

    public interface GateListener {
        void onGateChanged(boolean open);
    }
}
