/*
 * Builds one-line address strings from a Poi. buildFullAddress joins the street with the locality
 * line from buildLocalityLine and falls back to whichever of the two is non-empty.
 */
package vwg.vw.prerelease.app4entry.l.e.format;

import android.text.TextUtils;

import vwg.vw.prerelease.app4entry.model2.Poi;

public class AddressFormatter {

    /**
     * With street S, zip Z and city C the result is "S, Z C". Without a city the street alone is
     * returned, and when both are empty the result is null.
     */
    public static String buildFullAddress(Poi poiData) {

        String fullAddress;
        String mStreetString = poiData.getStreet();

        String ort = buildLocalityLine(poiData);
        if (TextUtils.isEmpty(mStreetString)){
            fullAddress = ort;
        } else if (TextUtils.isEmpty(ort)){
            fullAddress = mStreetString;
        } else {
            fullAddress = String.format("%s, %s", mStreetString, ort);
        }
        return fullAddress;
    }

    /**
     * Returns null whenever the city is empty, even if a zip is present; otherwise it returns "Z
     * C", or the city alone when there is no zip.
     */
    public static String buildLocalityLine(Poi poiData){

        String zipAndCity;

        String mZip = poiData.getPostalCode();
        String mCity = poiData.getCity();

        if (!TextUtils.isEmpty(mCity)){
            if (!TextUtils.isEmpty(mZip)){
                zipAndCity = String.format("%s %s", mZip, mCity);
            } else {
                zipAndCity = mCity;
            }
        } else {
            return null;
        }

        return zipAndCity;
    }

}
