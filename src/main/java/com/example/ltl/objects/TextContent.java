/*
 * Mutable holder for one piece of text: the endpoint and text id it belongs to, a language and a
 * country, a major and a minor version number, and the text itself. It is filled either by the
 * seven-argument constructor or by the no-argument constructor followed by setters, and two
 * instances are equal only when all seven fields match.
 */
package com.example.ltl.objects;

public class TextContent {

    /**
     * Until set, the strings are null and both version numbers are 0.
     */
    private String endpointId;
    private String textId;
    private String language;
    private String country;
    private int majorVersion;
    private int minorVersion;
    private String content;

    public TextContent() {
    }

    /**
     * Assigns all seven fields in one step; no argument is checked, so nulls are stored as given.
     */
    public TextContent(String endpointId, String textId, String language, String country, int majorVersion, int minorVersion, String content) {
        this.endpointId = endpointId;
        this.textId = textId;
        this.language = language;
        this.country = country;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.content = content;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Equality needs the exact same class, so a subclass instance never equals a TextContent. The
     * strings are compared with equals and the two versions with ==, so an instance with versions
     * 2 and 1 does not equal one with 2 and 10, even if the text matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextContent metadata = (TextContent) o;
        return endpointId.equals(metadata.endpointId) &&
            textId.equals(metadata.textId) &&
            language.equals(metadata.language) &&
            country.equals(metadata.country) &&
            content.equals(metadata.content) &&
            majorVersion == metadata.majorVersion &&
            minorVersion == metadata.minorVersion;
    }

}
