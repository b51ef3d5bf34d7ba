/*
 * Holds one route instruction: its position along the route, its manoeuvre kind, road names,
 * junction and lane data, and display hints such as icon and priority. Values are filled through
 * setters and read through getters. The copy constructor duplicates an instance, and the
 * writeToParcel and Parcel-constructor pair, reached through CREATOR, flattens and rebuilds one.
 * These paths carry different field sets: the copy keeps most fields and gives the copy its own
 * lane guidance, while the parcel keeps only distances, index, exit number, flags, names, enum
 * values and lane count. Equality and hashing use a fixed six-field identity, so a rebuilt
 * instance that loses instructionId compares differently from its source.
 */
package vwg.vw.prerelease.app4entry.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.reflectioncontext.interaction.enums.CombineWithNext;
import com.obsatro.reflectioncontext.interaction.enums.DrivingSide;
import com.obsatro.reflectioncontext.interaction.enums.JunctionType;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;

import java.util.Objects;

import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;

/**
 * Navigation instruction model that can be passed between Android components as a Parcelable. Only
 * a subset of the fields travels through a parcel; see writeToParcel.
 */
public class Instruction implements Parcelable {
    /**
     * Part of equals and hashCode but not of the parcel, so an instance rebuilt from a parcel has
     * 0 here; with a source id of 7, the rebuilt instance no longer equals its source.
     */
    private int instructionId;
    /**
     * Instruction kind; compared by reference in equals and carried in the parcel as a serialized
     * enum.
     */
    private RouteInstructionMessage message;
    /**
     * Route position used by distanceFrom; together with totalDistance it is part of identity and
     * travels in the parcel as a long.
     */
    private long offset;
    private long totalDistance;
    private int index;
    private CombineWithNext combineWithNext;
    private String primaryName;
    /**
     * Kept by the copy constructor but not parcelled, so it is null after unparcelling.
     */
    private String label;
    private String secondaryName;
    private String tertiaryName;
    private int exitNumber;
    private JunctionType junctionType;
    private DrivingSide drivingSide;
    /**
     * Drawable resource id resolved by toDebugString through the Context; it is not written to the
     * parcel, so it is 0 after unparcelling.
     */
    private int iconId;
    private int altIconId;
    /**
     * Not parcelled and not compared, yet shown by toString; the copy constructor gives each copy
     * its own LaneGuidance built from this one.
     */
    private LaneGuidance laneGuidance;
    /**
     * Travels in the parcel independently of laneGuidance, so a rebuilt instance can report, say,
     * 3 lanes while getLaneGuidance returns null.
     */
    private int laneCount;
    /**
     * Copied by the copy constructor but absent from the parcel, so an unparcelled instance has
     * priority 0.
     */
    private int priority;
    private boolean silent;
    private boolean arrival;

    public Instruction() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one side must be
     * mirrored on the other, or later values are read from the wrong bytes. instructionId, label,
     * iconId, laneGuidance and priority are not in the parcel, so they keep their Java defaults (0
     * or null).
     */
    protected Instruction(Parcel in) {
        offset = in.readLong();
        totalDistance = in.readLong();
        index = in.readInt();
        exitNumber = in.readInt();
        // Booleans travel as a single byte: any non-zero value reads as true.
        arrival = in.readByte() != 0;
        silent = in.readByte() != 0;
        // A null string written by writeToParcel reads back as null, so callers of the name
        // getters must allow for null after unparcelling.
        primaryName = in.readString();
        secondaryName = in.readString();
        tertiaryName = in.readString();
        // Enum values travel as Serializable. A null written on the other side reads back as null
        // here.
        message = (RouteInstructionMessage) in.readSerializable();
        junctionType = (JunctionType) in.readSerializable();
        drivingSide = (DrivingSide) in.readSerializable();
        combineWithNext = (CombineWithNext) in.readSerializable();
        laneCount = in.readInt();
    }

    /**
     * Copy constructor. laneGuidance is rebuilt through its own copy constructor, so this copy
     * does not share that object with the source. The other fields are assigned directly, so
     * strings and enum values are shared references.
     */
    public Instruction(Instruction source) {
        // Reads the source through its getters, so a subclass that overrides them decides what
        // gets copied.
        this.instructionId = source.getInstructionId();
        this.message = source.getMessage();
        this.junctionType = source.getJunctionType();
        this.drivingSide = source.getDrivingSide();
        this.combineWithNext = source.getCombineWithNext();
        this.arrival = source.getArrival();
        this.silent = source.getSilent();
        this.offset = source.getOffset();
        this.totalDistance = source.getTotalDistance();
        this.index = source.getIndex();
        this.exitNumber = source.getExitNumber();
        this.primaryName = source.getPrimaryName();
        this.secondaryName = source.getSecondaryName();
        this.tertiaryName = source.getTertiaryName();
        this.label = source.getLabel();
        this.iconId = source.getIconId();
        this.laneCount = source.getLaneCount();
        this.priority = source.getPriority();
        // A null lane guidance on the source leaves this field null instead of passing null to the
        // LaneGuidance copy constructor.
        if (source.getLaneGuidance() != null) {
            this.laneGuidance = new LaneGuidance(source.getLaneGuidance());
        }
    }

    public boolean getArrival() {
        return arrival;
    }

    public boolean getSilent() {
        return silent;
    }

    public void setCombineWithNext(CombineWithNext combineWithNext) {
        this.combineWithNext = combineWithNext;
    }

    public void setDrivingSide(DrivingSide drivingSide) {
        this.drivingSide = drivingSide;
    }

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }
    public void setInstructionId(int instructionId) {
        this.instructionId = instructionId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setAltIconId(int altIconId) {
        this.altIconId = altIconId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setJunctionType(JunctionType junctionType) {
        this.junctionType = junctionType;
    }

    public void setLaneGuidance(LaneGuidance laneGuidance) {
        this.laneGuidance = laneGuidance;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLaneCount(int laneCount) {
        this.laneCount = laneCount;
    }

    public void setTotalDistance(long totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setArrival(boolean arrival) {
        this.arrival = arrival;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setTertiaryName(String tertiaryName) {
        this.tertiaryName = tertiaryName;
    }

    public void setExitNumber(int exitNumber) {
        this.exitNumber = exitNumber;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public CombineWithNext getCombineWithNext() {
        return combineWithNext;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Signed distance from a reference offset on the same route. For example, offset 1500 with
     * zero 1000 gives 500. An instruction already behind the reference gives a negative value.
     */
    public long distanceFrom(long zero) {
        return getOffset() - zero;
    }

    public void setMessage(RouteInstructionMessage message) {
        this.message = message;
    }

    public DrivingSide getDrivingSide() {
        return drivingSide;
    }

    /**
     * Needs a Context to turn iconId into a resource entry name. getResourceEntryName throws if
     * iconId does not name a resource, for example an unset 0.
     */
    public String toDebugString(Context context) {
        return "Instruction{" +
                "instructionType=" + message +
                ", offset=" + offset +
                ", icon=" + context.getResources().getResourceEntryName(iconId) +
                '}';
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    @Override
    public int describeContents() {
        // 0 states that the flattened form holds no file descriptors.
        return 0;
    }

    public int getInstructionId() {
        return instructionId;
    }

    /**
     * Identity is instructionId, offset, totalDistance, message, primaryName and tertiaryName.
     * Other fields such as index or lane data do not affect equality. hashCode uses the same set
     * of fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }
        // Exact class match: a subclass instance never equals a plain Instruction, even with the
        // same six fields.
        if (getClass() != o.getClass()) {
            return false;
        }

        Instruction that = (Instruction) o;

        // Road names use Objects.equals, so two null names match; index, lane data, flags and icon
        // ids may all differ between equal instances.
        return instructionId == that.instructionId &&
                offset == that.offset &&
                totalDistance == that.totalDistance &&
                message == that.message &&
                Objects.equals(primaryName, that.primaryName) &&
                Objects.equals(tertiaryName, that.tertiaryName);
    }

    public int getIconId() {
        return iconId;
    }

    public String getLabel() {
        return label;
    }

    public JunctionType getJunctionType() {
        return junctionType;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal instances always land in the
        // same hash bucket.
        return Objects.hash(instructionId, message, offset, totalDistance, primaryName, tertiaryName);
    }

    public LaneGuidance getLaneGuidance() {
        return laneGuidance;
    }

    public int getPriority() {
        return priority;
    }

    public int getLaneCount() {
        return laneCount;
    }

    public long getTotalDistance() {
        return totalDistance;
    }

    public long getOffset() {
        return offset;
    }

    public String getTertiaryName() {
        return tertiaryName;
    }

    public int getExitNumber() {
        return exitNumber;
    }

    @Override
    public String toString() {
        // Lane guidance is appended through its own toString, and a null shows as the text null.
        return "Instruction{" +
                "instructionType=" + message +
                ", offset=" + offset +
                ", laneGuidance=" + laneGuidance +
                '}';
    }

    public String getPrimaryName() {
        return primaryName;
    }

    /**
     * The field order here is the parcel format read by the Parcel constructor; keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(offset);
        dest.writeLong(totalDistance);
        dest.writeInt(index);
        dest.writeInt(exitNumber);
        // One byte per flag, 1 for true and 0 for false.
        dest.writeByte((byte) (arrival ? 1 : 0));
        dest.writeByte((byte) (silent ? 1 : 0));
        dest.writeString(primaryName);
        dest.writeString(secondaryName);
        dest.writeString(tertiaryName);
        // Java serialization restores an enum value as its existing constant, so equals can keep
        // using == after a round trip.
        dest.writeSerializable(message);
        dest.writeSerializable(junctionType);
        dest.writeSerializable(drivingSide);
        dest.writeSerializable(combineWithNext);
        // Written last, so the reader's final readInt must stay last too.
        dest.writeInt(laneCount);
    }

    /**
     * Required by the Parcelable contract; the framework looks up this static field by name to
     * rebuild instances.
     */
    public static final Creator<Instruction> CREATOR = new Creator<Instruction>() {
        @Override
        public Instruction createFromParcel(Parcel in) {
            // Builds a new instance from the parcel's current read position each time.
            return new Instruction(in);
        }

        @Override
        public Instruction[] newArray(int size) {
            // The framework fills the returned array; its slots start as null.
            return new Instruction[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public RouteInstructionMessage getMessage() {
        return message;
    }
}
