package vwg.vw.prerelease.app4entry.model;

public class ServiceInfoCallScreenContext extends ScreenContext {
    public static final String ARG_CALL_TYPE = "call_type";

    protected ServiceInfoCallScreenContext() {
        super(ContextType.SERVICE_INFO_CALL);
    }

    public enum CallType {
        INFO,
        SERVICE
    }
}
