/*
 * Describes a screen to show: a ContextType plus an optional parameter object and a keep-on-stack
 * flag. equals and hashCode use only the type, so two contexts of the same type count as equal
 * whatever their parameters.
 */
package vwg.vw.prerelease.app4entry.model;

public class ScreenContext {
    private ContextType type;
    private Object parameter;
    private Object SecondParameter;
    private boolean keepOnStack;

    public ScreenContext(ContextType type) {
        this.type = type;
    }

    public ContextType getType() {
        return type;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }

    public boolean isKeepOnStack() {
        return keepOnStack;
    }

    /**
     * A subclass instance equals a plain ScreenContext of the same type, since instanceof accepts
     * subclasses and only type is compared.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScreenContext)) return false;

        ScreenContext old = (ScreenContext) other;
        return type == old.type;
    }

    @Override
    public int hashCode() {
        // Throws if type is null.
        return type.hashCode();
    }

    /**
     * Like hashCode, this dereferences type, so it needs a non-null type.
     */
    @Override
    public String toString() {
        return String.format("ScreenContext[type:%s]", type.toString());
    }

    /**
     * equals compares these constants with ==, which is exact for enum values.
     */
    public enum ContextType {
        MAIN_MENU,
        RADIO,
        STATION_LIST,
        PRESET_EDIT,
        MFA,
        MEDIA,
        MEDIA_LIST,
        AUX,
        IPOD,
        INSTRUMENTS,
        NAVIGATION,
        E_TIMER,
        E_TIMER_PROFILES,
        PHONE,
        PHONE_CONTACTS_LIST,
        E_FLOW,
        SETTINGS,
        BLUE_TRAINER,
        SERVICE_INFO_CALL,
        DEVELOPER_SETTINGS,
        DEVELOPER_BLUE_SCORE,
        SERVICE_INFO_COUNTRIES,
        MAP_DOWNLOAD_SETTINGS,
        BACK,
        LAP_RESULT_LIST,
        LAP_TIMER
    }
}
