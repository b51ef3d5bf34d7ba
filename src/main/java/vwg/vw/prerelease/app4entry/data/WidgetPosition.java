/*
 * Parcelable holder of a settings key, a page number and a slot index; CREATOR and writeToParcel
 * both keep the order key, page, index.
 */
package vwg.vw.prerelease.app4entry.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A widget slot on a home page: the settings key that stores the slot's widget, the page (1 or 2)
 * and the slot index on it (0 big, 1 small top, 2 small bottom). Kept in a fragment's saved state.
 */
public class WidgetPosition implements Parcelable {

    public static final Creator<WidgetPosition> CREATOR = new Creator<WidgetPosition>() {
        @Override
        public WidgetPosition createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readInt becomes page and the
            // second becomes index, matching writeToParcel.
            return new WidgetPosition(in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public WidgetPosition[] newArray(int size) {
            return new WidgetPosition[size];
        }
    };

    private final String key;
    private final int page;
    private final int index;

    /**
     * No checks are made: any page or index value is stored and parcelled as given.
     */
    public WidgetPosition(String key, int page, int index) {
        this.key = key;
        this.page = page;
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null key is written and read back as null.
        dest.writeString(key);
        dest.writeInt(page);
        dest.writeInt(index);
    }
}
