/*
 * Captures a route summary as a flat set of numbers and flags that Android can pass between
 * components as a Parcelable. The factory copies the values from a RouteSummary. writeToParcel and
 * the Parcel constructor then move them in one fixed order, and CREATOR is the hook the platform
 * uses to rebuild an instance. equals and hashCode cover the same thirteen fields, so summaries
 * with identical content count as equal. getArrivalTime adds the stored travel time to the current
 * clock each time it is called.
 */
package vwg.vw.prerelease.app4entry.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RouteSummaryParcel implements Parcelable {
    /**
     * Only primitive values are held; the via points of the source summary are reduced to a count.
     */
    private int lengthMeters;
    private int travelTimeSeconds;
    private int delayMilliseconds;
    private int historicDelayMilliseconds;
    private int viaPointCount;
    private boolean hasHighway;
    private boolean hasTollRoad;
    private boolean hasUnpavedRoad;
    private boolean hasFerry;
    private boolean hasHighOccupancyVehiclesLane;
    private boolean hasNonCommercialVehiclesRoad;
    private boolean hasTunnel;
    private boolean hasBorderCrossing;


    /**
     * Reads five ints and then eight bytes in the exact order writeToParcel writes them; changing
     * either side alone would shift every later field.
     */
    protected RouteSummaryParcel(Parcel in) {
        lengthMeters = in.readInt();
        travelTimeSeconds = in.readInt();
        delayMilliseconds = in.readInt();
        historicDelayMilliseconds = in.readInt();
        viaPointCount = in.readInt();

        // A flag travels as one byte, and any non-zero value reads back as true.
        hasHighway = in.readByte() != 0;
        hasTollRoad = in.readByte() != 0;
        hasUnpavedRoad = in.readByte() != 0;
        hasFerry = in.readByte() != 0;
        hasHighOccupancyVehiclesLane = in.readByte() != 0;
        hasNonCommercialVehiclesRoad = in.readByte() != 0;
        hasTunnel = in.readByte() != 0;
        hasBorderCrossing = in.readByte() != 0;
    }

    private RouteSummaryParcel(RouteSummary routeSummary) {
        this.lengthMeters = routeSummary.getLengthMeters();
        this.travelTimeSeconds = routeSummary.getTravelTimeSeconds();
        this.delayMilliseconds = routeSummary.getDelayMilliseconds();
        this.historicDelayMilliseconds = routeSummary.getHistoricDelayMilliseconds();
        // Only the number of via-point offsets is kept; for an offsets array of length 2 the count
        // is 2.
        this.viaPointCount = routeSummary.getViaPointRouteOffsets().length;
        this.hasHighway = routeSummary.hasHighway();
        this.hasTollRoad = routeSummary.hasTollRoad();
        this.hasUnpavedRoad = routeSummary.hasUnpavedRoad();
        this.hasFerry = routeSummary.hasFerry();
        this.hasHighOccupancyVehiclesLane = routeSummary.hasHighOccupancyVehiclesLane();
        this.hasNonCommercialVehiclesRoad = routeSummary.hasNonCommercialVehiclesRoad();
        // The tunnel flag is copied from the source summary; it takes part in parceling, equals
        // and hashCode.
        this.hasTunnel = routeSummary.hasTunnel();
        this.hasBorderCrossing = routeSummary.hasBorderCrossing();
    }

    /**
     * Is the only way to build an instance from a RouteSummary, because the copying constructor is
     * private.
     */
    public static RouteSummaryParcel fromRouteSummary(RouteSummary routeSummary) {
        return new RouteSummaryParcel(routeSummary);
    }

    /**
     * The result changes with the wall clock: with travelTimeSeconds 1800 and a current time of
     * 14:10, the call returns "14:40", formatted as hours and minutes in the default time zone.
     */
    public String getArrivalTime() {
        Date date = new Date();
        date.setTime(System.currentTimeMillis() + travelTimeSeconds * 1000);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    public int getLengthMeters() {
        return lengthMeters;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check also returns false for null and accepts subclasses.
        if (!(o instanceof RouteSummaryParcel)) return false;

        final RouteSummaryParcel other = (RouteSummaryParcel) o;
        if (this.lengthMeters != other.lengthMeters) {
            return false;
        }
        if (this.travelTimeSeconds != other.travelTimeSeconds) {
            return false;
        }
        if (this.delayMilliseconds != other.delayMilliseconds) {
            return false;
        }
        if (this.historicDelayMilliseconds != other.historicDelayMilliseconds) {
            return false;
        }
        if (this.viaPointCount != other.viaPointCount) {
            return false;
        }

        if (this.hasHighway != other.hasHighway) {
            return false;
        }
        if (this.hasTollRoad != other.hasTollRoad) {
            return false;
        }
        if (this.hasUnpavedRoad != other.hasUnpavedRoad) {
            return false;
        }
        if (this.hasFerry != other.hasFerry) {
            return false;
        }
        if (this.hasHighOccupancyVehiclesLane != other.hasHighOccupancyVehiclesLane) {
            return false;
        }
        if (this.hasNonCommercialVehiclesRoad != other.hasNonCommercialVehiclesRoad) {
            return false;
        }
        if(this.hasTunnel != other.hasTunnel) {
            return false;
        }
        return this.hasBorderCrossing == other.hasBorderCrossing;
    }

    /**
     * Uses the same thirteen fields as equals, so equal instances always produce equal hash codes.
     */
    @Override
    @SuppressWarnings("checkstyle:MagicNumber")
    public int hashCode() {
        // Starts from lengthMeters and folds in each later field with a multiplier of 31; each
        // boolean adds 1 or 0.
        int result = lengthMeters;
        result = 31 * result + travelTimeSeconds;
        result = 31 * result + delayMilliseconds;
        result = 31 * result + historicDelayMilliseconds;
        result = 31 * result + viaPointCount;
        result = 31 * result + (hasHighway ? 1 : 0);
        result = 31 * result + (hasTollRoad ? 1 : 0);
        result = 31 * result + (hasUnpavedRoad ? 1 : 0);
        result = 31 * result + (hasFerry ? 1 : 0);
        result = 31 * result + (hasHighOccupancyVehiclesLane ? 1 : 0);
        result = 31 * result + (hasNonCommercialVehiclesRoad ? 1 : 0);
        result = 31 * result + (hasTunnel ? 1 : 0);
        result = 31 * result + (hasBorderCrossing ? 1 : 0);

        return result;
    }

    @Override
    public String toString() {
        return "lengthMeters=" + lengthMeters
                + ", travelTimeSeconds=" + travelTimeSeconds
                + ", delayMilliseconds=" + delayMilliseconds
                + ", historicDelayMilliseconds=" + historicDelayMilliseconds
                + ", historicDelayMilliseconds=" + viaPointCount
                + ", hasHighway=" + hasHighway
                + ", hasTollRoad=" + hasTollRoad
                + ", hasUnpavedRoad=" + hasUnpavedRoad
                + ", hasFerry=" + hasFerry
                + ", hasHighOccupancyVehiclesLane=" + hasHighOccupancyVehiclesLane
                + ", hasNonCommercialVehiclesRoad=" + hasNonCommercialVehiclesRoad
                + ", hasTunnel=" + hasTunnel;
    }

    /**
     * Writes the five ints and then the eight flags as single bytes, 1 for true and 0 for false;
     * the Parcel constructor depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lengthMeters);
        dest.writeInt(travelTimeSeconds);
        dest.writeInt(delayMilliseconds);
        dest.writeInt(historicDelayMilliseconds);
        dest.writeInt(viaPointCount);
        dest.writeByte((byte) (hasHighway ? 1 : 0));
        dest.writeByte((byte) (hasTollRoad ? 1 : 0));
        dest.writeByte((byte) (hasUnpavedRoad ? 1 : 0));
        dest.writeByte((byte) (hasFerry ? 1 : 0));
        dest.writeByte((byte) (hasHighOccupancyVehiclesLane ? 1 : 0));
        dest.writeByte((byte) (hasNonCommercialVehiclesRoad ? 1 : 0));
        dest.writeByte((byte) (hasTunnel ? 1 : 0));
        dest.writeByte((byte) (hasBorderCrossing ? 1 : 0));
    }

    /**
     * The platform calls createFromParcel to rebuild an instance, and newArray to allocate a typed
     * array for parceled lists.
     */
    public static final Creator<RouteSummaryParcel> CREATOR = new Creator<RouteSummaryParcel>() {
        @Override
        public RouteSummaryParcel createFromParcel(Parcel in) {
            return new RouteSummaryParcel(in);
        }

        @Override
        public RouteSummaryParcel[] newArray(int size) {
            return new RouteSummaryParcel[size];
        }
    };
}
