package app.storage;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * Determines if the time between start and end is at least the given amount of hours,
     * regardless of their order.
     *
     * @param start       one end of the time interval
     * @param end         the other end of the time interval
     * @param hoursElapse the hours that must lie between both points in time to return true
     * @return true if start and end lie at least hoursElapse hours apart
     */
    public static boolean isHoursElapsed(Date start, Date end, int hoursElapse) {
        // Either order works because the absolute difference is used next.
        long differenceInMilliSeconds = end.getTime() - start.getTime();

        // Conversion truncates, so 2 hours 59 minutes counts as 2 hours.
        long differenceInHours = TimeUnit.HOURS.convert(Math.abs(differenceInMilliSeconds),
                TimeUnit.MILLISECONDS);

        return differenceInHours >= hoursElapse;
    }

}
