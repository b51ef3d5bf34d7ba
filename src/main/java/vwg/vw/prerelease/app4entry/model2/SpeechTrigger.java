/*
 * Holds an immutable speech trigger made of a type, an instruction offset and a sequence number.
 * Equality and hashing use only type and offset. Two triggers that differ only in sequence number
 * therefore match in sets and maps, and toString leaves the sequence number out.
 */
package vwg.vw.prerelease.app4entry.model2;

public class SpeechTrigger {
    public final int type;
    public final long instructionOffset;
    public final long sequenceNumber;

    public SpeechTrigger(int type, long instructionOffset, long sequenceNumber) {
        this.type = type;
        this.instructionOffset = instructionOffset;
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance never equals a SpeechTrigger.
        if (o == null || SpeechTrigger.class != o.getClass()) {
            return false;
        }

        final SpeechTrigger that = (SpeechTrigger) o;

        if (type != that.type) {
            return false;
        }

        // this comparison excludes sequence number
        return instructionOffset == that.instructionOffset;
    }

    @Override
    public int hashCode() {
        int result = type;
        // Folds the 64-bit offset into an int by XOR-ing its high and low halves; with type 2 and
        // offset 5 the result is 31 * 2 + 5 = 67.
        result = 31 * result + (int) (instructionOffset ^ (instructionOffset >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "SpeechTrigger{type=" + type + ", instructionOffset=" + instructionOffset + "}";
    }
}
