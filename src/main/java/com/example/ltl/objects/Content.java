package com.example.ltl.objects;

import java.util.Objects;

/** Content table
 *
 */
public class Content {

    private Long contentId;
    private String textId;
    private String countryId;
    private String languageId;
    private int majorVersion;
    private int minorVersion;
    private String contentText;
    private Long updateDate;

    /** Get contentId
     *
     * @return long value
     */
    public Long getContentId() {
        return contentId;
    }

    /** Get Content String
     *
     * @return text content String
     */
    public String getContentText() {
        return contentText;
    }

    /** Get Country ID
     *
     * @return string Id
     */
    public String getCountryId() {
        return countryId;
    }

    /** Get Language ID
     *
     * @return string Id
     */
    public String getLanguageId() {
        return languageId;
    }

    /** Get Major version
     *
     * @return integer major
     */
    public int getMajorVersion() {
        return majorVersion;
    }

    /** Get Minor version
     *
     * @return integer minor
     */
    public int getMinorVersion() {
        return minorVersion;
    }

    /** Get Text Id
     *
     * @return string with textId
     */
    public String getTextId() {
        return textId;
    }

    /** Get updateDate, time
     *
     * @return long timestamp value of date
     */
    public Long getUpdateDate() {
        return updateDate;
    }


    /** Set Content Id
     *
     * @param contentId long value
     */
    public void setContentId(long contentId) {
        // Takes a primitive long that is boxed into the Long field, so the content id can only be
        // cleared by leaving it unset.
        this.contentId = contentId;
    }

    /** Set Content text String
     *
     * @param contentText string text
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /** Set Country Id
     *
     * @param countryId String value
     */
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    /** Set Language Id
     *
     * @param languageId String value
     */
    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    /**Set major version for this content
     *
     * @param majorVersion integer value
     */
    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    /** Set minor version for this content
     *
     * @param minorVersion integer value
     */
    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    /**Set textId for this content
     *
     * @param textId string value
     */
    public void setTextId(String textId) {
        this.textId = textId;
    }

    /**Set updateDate, long value
     *
     * @param updateDate long value
     */
    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;
        Content content = (Content) o;
        // String fields and updateDate are compared null-safely.
        // contentId is not compared, so rows with different ids can be equal.
        return (Objects.equals ( textId, content.textId ) &&
                Objects.equals ( countryId, content.countryId ) &&
                Objects.equals ( languageId, content.languageId )
               ) &&
                minorVersion == content.minorVersion &&
                Objects.equals ( contentText, content.contentText ) &&
                majorVersion == content.majorVersion &&
                Objects.equals ( updateDate, content.updateDate );
    }

    @Override
    public int hashCode() {
        // Hash the same fields that equals compares.
        return Objects.hash ( textId, countryId, languageId, majorVersion, minorVersion, contentText, updateDate );
    }
}
