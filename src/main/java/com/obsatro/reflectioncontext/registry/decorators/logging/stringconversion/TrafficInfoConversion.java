/*
 * Builds log text for traffic-info structures: search areas, single incidents, incident details
 * and arrays of incidents. The array form joins the single-incident text, and both incident forms
 * render their start and end points through the private coordinate helper. Each public method
 * returns null for a null argument.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo;

import timber.log.Timber;

public class TrafficInfoConversion {
    /**
     * A null coordinate gives null, which string concatenation in the callers prints as "null".
     */
    private static String coordinateToString(iTrafficInfo.TiTrafficInfoWGS84Coordinate coordinate) {
        if (coordinate == null) return null;
        return "[" + coordinate.latitudeMicroDegrees + "," + coordinate.latitudeMicroDegrees + "]";
    }

    /**
     * Type 0 carries no payload and just names itself. Type 1 reads the rectangle payload and
     * prints its two corners back to back with no separator. Any other type is named as unknown.
     * If the rectangle accessor throws, the error is logged and null is returned.
     */
    public static String searchAreaToString(iTrafficInfo.TiTrafficInfoSearchArea trafficAreaItem) {
        if (trafficAreaItem == null) return null;
        try {
            switch (trafficAreaItem.type) {
                case 0:
                    return "NearCurrentPosition";
                case 1:
                    iTrafficInfo.TiTrafficInfoSearchAreaRectangle rectangle = trafficAreaItem.getEiTrafficInfoSearchAreaTypeRectangle();
                    if (rectangle == null) {
                        return "Rectangle=null";
                    }
                    return "Rectangle=" + coordinateToString(rectangle.bottomLeft) + coordinateToString(rectangle.topRight);

                default:
                    return "Unknown search area type: \"" +
                            trafficAreaItem.type + "\"";
            }
        } catch (ReflectionBadParameterException exc) {
            Timber.e(exc, "ReflectionBadParameterException: ");
        }
        return null;
    }

    /**
     * Field values are concatenated as they are, so a null field appears as "null".
     */
    public static String trafficIncidentDetailInfoToString(iTrafficInfo.TiTrafficInfoIncidentDetailInfo trafficDetailItem) {
        if (trafficDetailItem == null) return null;
        return "(reason=" + trafficDetailItem.reason +
                ", descriptionReason=" + trafficDetailItem.descriptionReason +
                ", descriptionFrom=" + trafficDetailItem.descriptionFrom +
                ", descriptionTo=" + trafficDetailItem.descriptionTo +
                ", fromCity=" + trafficDetailItem.fromCity +
                ", toCity=" + trafficDetailItem.toCity +
                ")";
    }

    public static String trafficIncidentInfoToString(iTrafficInfo.TiTrafficInfoIncidentInfo trafficItem) {
        if (trafficItem == null) return null;
        return "(category=" + trafficItem.category +
                ", startLocation=" + coordinateToString(trafficItem.startLocation) +
                ", endLocation=" + coordinateToString(trafficItem.endLocation) +
                ", length=" + trafficItem.length +
                ", delay=" + trafficItem.delay +
                ", speed=" + trafficItem.speed +
                ", speedPercentage=" + trafficItem.speedPercentage +
                ", roadName=" + trafficItem.roadName +
                ", incidentSource=" + trafficItem.incidentSource +
                ", predictedExpiry=" + trafficItem.predictedExpiry +
                ", tendency=" + trafficItem.tendency +
                ")";
    }

    /**
     * The separator is empty before the first element and ", " afterwards. So two items give
     * "[(...), (...)]" and an empty array gives "[]". A null element prints as "null".
     */
    public static String trafficIncidentsInfoToString(iTrafficInfo.TiTrafficInfoIncidentInfo[] trafficItems) {
        if (trafficItems == null) return null;
        final StringBuilder rv = new StringBuilder();
        rv.append("[");
        String separator = "";

        for (iTrafficInfo.TiTrafficInfoIncidentInfo trafficItem : trafficItems) {
            rv.append(separator);
            separator = ", ";
            rv.append(trafficIncidentInfoToString(trafficItem));
        }
        rv.append("]");
        return rv.toString();
    }
}
