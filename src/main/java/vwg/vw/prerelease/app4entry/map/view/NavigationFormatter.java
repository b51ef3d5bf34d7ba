package vwg.vw.prerelease.app4entry.map.view;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.scheduler.DistanceFormatter;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;

public class NavigationFormatter {

    /**
     * Format a remaining distance into a string made of the short format
     * followed by the long format.
     * @param remainingDistance metres
     * @return the short formatted string followed by the long formatted string
     */
    public static String formatDistance(long remainingDistance) {
        DistanceFormatter distanceFormatter = ServiceLocator.get(DistanceFormatter.class);
        String distance = distanceFormatter.formatDistanceShort(remainingDistance);
        distance += distanceFormatter.formatDistance(remainingDistance);
        return distance;
    }

    /**
     * Format RoadNumbers and FamiliarName for description in navigation as following:
     * null => ""
     * "A12" => "A12"
     * "A12" "Gruene Heide" => "A12 Gruene Heide"
     * "Gruene Heide" => "Gruene Heide"
     * @param roadInfo RoadInfo model
     */
    public static String formatDescription(RoadInfo roadInfo) {
        String description = "";
        if(roadInfo != null) {
            String name = roadInfo.getFamiliarName();
            String numbers = roadInfo.getRoadNumbers();
            if (numbers != null) {
                description += numbers;
                if (!numbers.equals(name)) {
                    if (name != null) {
                        description += " " + name;
                    }
                }
            } else {
                if (name != null) {
                    description += name;
                }
            }
        }
        return description;
    }
}
