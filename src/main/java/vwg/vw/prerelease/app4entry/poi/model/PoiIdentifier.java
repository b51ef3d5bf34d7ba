/*
 * Identifies a POI by code, offset and label, with a sequence number that is exposed but takes no
 * part in equality.
 */
package vwg.vw.prerelease.app4entry.poi.model;

public class PoiIdentifier {
    private int sequence;
    private int offset;
    private String label;
    private String code;

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public int getSequence() {
        return sequence;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Two identifiers are equal when their codes are equal, their offsets match, and their labels
     * are both null or equal; sequence is ignored.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;

        if(object instanceof PoiIdentifier) {
            PoiIdentifier otherIdentifier = (PoiIdentifier) object;
            boolean state1 = otherIdentifier.label == null && label == null;
            boolean state2 = label != null && label.equals(otherIdentifier.label);

            // code must be non-null on this object because code.equals is called on it directly; a
            // null code on the other object just gives false.
            if(code.equals(otherIdentifier.code) && offset == otherIdentifier.offset && (state1 || state2)) {
                result = true;
            }
        }

        return result;
    }
}
