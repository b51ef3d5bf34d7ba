/*
 * Immutable request event: all three values are set in the constructor and only read afterwards.
 */
package vwg.vw.prerelease.app4entry.popup;

/**
 * Event asking for runtime permissions: the permissions, the request code for the result and the
 * message that explains why they are needed.
 */
public class PermissionRequestEvent extends BaseEvent {
    /**
     * The same array is stored and returned, so changing its elements changes what the event
     * requests.
     */
    private final String[] permissions;
    private final int requestCode;
    private final String message;

    public PermissionRequestEvent(String[] permissions, int requestCode, String message) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.message = message;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getMessage() {
        return message;
    }
}
