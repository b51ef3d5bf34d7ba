/*
 * Wraps a Poi as a Parcelable map point and exposes its address parts as label, subtitle and name.
 * Parcelling writes the Poi's string form, and the Parcel constructor reads it back with
 * Poi.fromJson and rejects a null result. Equality uses only latitude and longitude.
 */
package vwg.vw.prerelease.app4entry.model.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import vwg.vw.prerelease.app4entry.model2.Poi;

public class MapPoint implements Parcelable {

    private Poi geoPoint;

    protected MapPoint(Parcel in) {
        geoPoint = Poi.fromJson(in.readString());
        if (geoPoint == null) {
            throw new java.lang.IllegalArgumentException("Location cannot be null.");
        }
    }

    public static final Creator<MapPoint> CREATOR = new Creator<MapPoint>() {
        @Override
        public MapPoint createFromParcel(Parcel in) {
            return new MapPoint(in);
        }

        @Override
        public MapPoint[] newArray(int size) {
            return new MapPoint[size];
        }
    };

    /**
     * Deep-copies through Poi.Builder. A null source, or one with no Poi, leaves geoPoint null,
     * and the getters then throw NullPointerException.
     */
    public MapPoint(MapPoint source) {
        if(source!=null&&source.geoPoint!=null) {
            geoPoint = new Poi.Builder().copyFrom(source.geoPoint).build();
        }
    }

    public MapPoint(Poi geoPoint) {
        if(geoPoint == null){
            throw new java.lang.IllegalArgumentException("Location cannot be null.");
        }
        this.geoPoint=geoPoint;
    }

    public String getLabel() {
        return geoPoint.getAddress();
    }

    public String getSubtitle() {
        return geoPoint.getHouseNumber();
    }

    public Poi getGeoPoint() {
        return geoPoint;
    }

    public String getName() {
        return geoPoint.getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {

        return geoPoint.getStreet();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj!=null && obj instanceof MapPoint){
            MapPoint other = (MapPoint) obj;
            // Uses == on the coordinates, so two points at the same latitude and longitude but
            // with different names or addresses compare equal.
            if(other.geoPoint.getLatitude() == this.geoPoint.getLatitude() && other.geoPoint.getLongitude() == this.geoPoint.getLongitude()){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    public String toDebugString(){
        StringBuilder sb = new StringBuilder();
        // Joins the parts with single spaces in a fixed order, and a null part appears as "null".
        sb.append(geoPoint.getPostalCode()).append(" ").append(geoPoint.getCountry()).append(" ").append(geoPoint.getCity()).append(" ").append(getName()).append(" ").append(getLabel()).append(" ").append(getAddress()).append(" ").append(getSubtitle());
        return sb.toString();
    }

    public boolean isSpecialType() {
        // type value 4 marks the special point type
        return geoPoint.getTypeValue() == 4;
    }
    /**
     * Validity is delegated entirely to the Poi's own isPoi check.
     */
    public boolean isValid(){
        return geoPoint.isPoi();
    }

    @Override
    public String toString() {
        return  getName();
    }

    /**
     * Writes only the Poi's toString output. The Parcel constructor parses that string with
     * Poi.fromJson, so the two must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(geoPoint.toString());
    }
}
