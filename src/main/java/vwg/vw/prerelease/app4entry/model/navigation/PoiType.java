/*
 * Pairs a drawable resource with POI category ids and a category string. getCategoryIds returns
 * the stored array itself, so changes to that array reach this object.
 */
package vwg.vw.prerelease.app4entry.model.navigation;

public class PoiType {
    private final int drawable;
    private final Long[] category;
    private String categoryString;

    public PoiType(int drawable, Long[] category, String categoryString){
        this.drawable = drawable;
        this.category = category;
        this.categoryString =categoryString;
    }

    public Long[] getCategoryIds() {
        return category;
    }

    public String getCategoryString() {
        return categoryString;
    }

    public int getDrawable() {
        return drawable;
    }
}
