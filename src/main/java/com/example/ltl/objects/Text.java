package com.example.ltl.objects;

/** Class to define Text table
 *
 */
public class Text {
    private String textId;
    private String endpointId;
    private String format;
    private boolean userNotificationFlag;
    /**
     * Starts false, so updateNotificationFlag never raises userNotificationFlag unless this is set
     * to true.
     */
    private boolean warnUserIfUpdated = false;

    /** Get Endpoint ID
     *
     * @return String value
     */
    public String getEndpointId() {
        return endpointId;
    }

    /** Get Format
     *
     * @return String value
     */
    public String getFormat() {
        return format;
    }

    /**Get Text Id
     *
     * @return String Value
     */
    public String getTextId() {
        return textId;
    }


    /**Set Endpoint Id
     *
     * @param endpointId String Id
     */
    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    /** Set Format
     *
     * @param format String
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**Set Text Id
     *
     * @param textId String
     */
    public void setTextId(String textId) {
        this.textId = textId;
    }

    /**Get Flag data for user notification
     *
     * @return boolean if is notified or not
     */
    public boolean isUserNotificationFlag() {
        return userNotificationFlag;
    }

    /** Get boolean value if user should be warm
     *
     * @return boolean value
     */
    public boolean isWarnUserIfUpdated() {
        return warnUserIfUpdated;
    }

    /**Set Flag data for user notification
     *
     * @param userNotificationFlag boolean
     */
    public void setUserNotificationFlag(boolean userNotificationFlag) {
        this.userNotificationFlag = userNotificationFlag;
    }

    /** Set Flag for warn user if is updated value
     *
     * @param warnUserIfUpdated boolean value
     */
    public void setWarnUserIfUpdated(boolean warnUserIfUpdated) {
        this.warnUserIfUpdated = warnUserIfUpdated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;
        Text text = (Text) o;
        // textId, endpointId and format must be non-null on this object, or equals throws.
        return (textId.equals ( text.textId )
                && endpointId.equals ( text.endpointId )
                && format.equals ( text.format )) &&
                warnUserIfUpdated == text.warnUserIfUpdated
                && userNotificationFlag == text.userNotificationFlag;
    }

    @Override
    public int hashCode() {
        // Identity hashCode does not agree with equals.
        return super.hashCode ();
    }
}
