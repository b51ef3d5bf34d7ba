package vwg.vw.prerelease.app4entry.model;

public class ServiceInfoCallScreenContext extends ScreenContext {
    public static final String ARG_CALL_TYPE = "call_type";

    /**
     * Passes a null type, so hashCode and toString throw NullPointerException on instances.
     */
    protected ServiceInfoCallScreenContext() {
        super(null);
    }

    public enum CallType {
        INFO,
        SERVICE
    }
}
