package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * POI category info class.
 *
 */
public class PoiCategoryInfoData {

    private Long mCategoryId;

    private String mCategoryName;

    private String mCategoryIconSet;


    /**
     * Initialization constructor.
     *
     * @param categoryId
     *            category id.
     * @param categoryName
     *            category name.
     * @param categoryIconSet
     *            category icon set.
     *
     */
    public PoiCategoryInfoData(Long categoryId, String categoryName, String categoryIconSet) {
        super();
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        mCategoryIconSet = categoryIconSet;
    }


    /**
     * Two instances are equal when icon set, id and name all match per EqualsUtils.isEqual; the
     * same object short-circuits to true.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = true;

        if (this == obj) {
            return true;
        }

        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof PoiCategoryInfoData)) {
            return false;
        }

        PoiCategoryInfoData other = (PoiCategoryInfoData) obj;
        // All three comparisons run even after one fails; the result is the conjunction.
        equal &= EqualsUtils.isEqual(mCategoryIconSet, other.mCategoryIconSet);
        equal &= EqualsUtils.isEqual(mCategoryId, other.mCategoryId);
        equal &= EqualsUtils.isEqual(mCategoryName, other.mCategoryName);

        return equal;
    }

    /**
     * Getter of the category icon set.
     *
     * @return the category icon set.
     *
     */
    public String getCategoryIconSet() {
        return mCategoryIconSet;
    }

    /**
     * Getter of the category id.
     *
     * @return the category id.
     *
     */
    public Long getCategoryId() {
        return mCategoryId;
    }

    /**
     * Getter of the category name.
     *
     * @return the category name.
     *
     */
    public String getCategoryName() {
        return mCategoryName;
    }

    /**
     * Uses the same three fields as equals so equal objects share a hash code; a null field
     * contributes 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCategoryIconSet == null) ? 0 : mCategoryIconSet.hashCode());
        result = prime * result + ((mCategoryId == null) ? 0 : mCategoryId.hashCode());
        result = prime * result + ((mCategoryName == null) ? 0 : mCategoryName.hashCode());
        return result;
    }

    /**
     * Setter of category icon set.
     *
     * @param categoryIconSet
     *            category icon set.
     *
     */
    public void setCategoryIconSet(String categoryIconSet) {
        this.mCategoryIconSet = categoryIconSet;
    }

    /**
     * Setter of category id.
     *
     * @param categoryId
     *            category id.
     *
     */
    public void setCategoryId(Long categoryId) {
        this.mCategoryId = categoryId;
    }

    /**
     * Setter of category name.
     *
     * @param categoryName
     *            category name.
     *
     */
    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PoiCategoryInfoData [mCategoryId=");
        builder.append(mCategoryId);
        builder.append(", mCategoryName=");
        builder.append(mCategoryName);
        builder.append(", mCategoryIconSet=");
        builder.append(mCategoryIconSet);
        builder.append("]");
        return builder.toString();
    }
}
