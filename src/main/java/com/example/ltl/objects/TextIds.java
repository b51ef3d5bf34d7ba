/*
 * Mutable holder pairing a text id with a format string and a warnUserIfUpdated flag, set through
 * the constructor or the setters, with equality over all three fields.
 */
package com.example.ltl.objects;

public class TextIds {
    private String textId;
    private String format;
    private boolean warnUserIfUpdated;

    public TextIds() {
    }

    public TextIds(String textId, String format, boolean warnUserIfUpdated) {
        this.textId = textId;
        this.format = format;
        this.warnUserIfUpdated = warnUserIfUpdated;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isWarnUserIfUpdated() {
        return warnUserIfUpdated;
    }

    public void setWarnUserIfUpdated(boolean warnUserIfUpdated) {
        this.warnUserIfUpdated = warnUserIfUpdated;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Checks for the same class first, then compares textId and format by string equality and the
     * flag by ==. On the other object it reads these through getters, which return the same
     * fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextIds metadata = (TextIds) o;
        return textId.equals(metadata.getTextId()) &&
            format.equals(metadata.getFormat()) &&
            isWarnUserIfUpdated() == metadata.isWarnUserIfUpdated();
    }

}
