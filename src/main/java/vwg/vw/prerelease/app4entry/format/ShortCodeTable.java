/*
 * Holds a fixed mapping from integer identifiers to short text codes, filled once when the class
 * is initialised, and answers lookups from it. Identifiers not in the table give an empty string.
 */
package vwg.vw.prerelease.app4entry.format;

import android.util.SparseArray;

public class ShortCodeTable {
    /**
     * SparseArray keeps its keys sorted and finds them by binary search, so the order of the put
     * calls below does not matter. Putting a key that is already present replaces its earlier
     * value.
     */
    private static final SparseArray<String> codeTable = new SparseArray<String>();

    static {
        // Entries are only added in this static block. Nothing else in the class writes to the
        // table, so after initialisation it is only read.
        codeTable.put(174928, "5A");
        codeTable.put(176640, "5B");
        codeTable.put(178352, "5C");
        codeTable.put(180064, "5D");
        codeTable.put(181936, "6A");
        codeTable.put(183648, "6B");
        codeTable.put(185360, "6C");
        codeTable.put(187072, "6D");
        codeTable.put(188928, "7A");
        codeTable.put(190640, "7B");
        codeTable.put(192352, "7C");
        codeTable.put(194064, "7D");
        codeTable.put(195936, "8A");
        codeTable.put(197648, "8B");
        codeTable.put(199360, "8C");
        codeTable.put(201072, "8D");
        codeTable.put(202928, "9A");
        codeTable.put(204640, "9B");
        codeTable.put(206352, "9C");
        codeTable.put(208064, "9D");
        codeTable.put(209936, "10A");
        codeTable.put(211648, "10B");
        codeTable.put(213360, "10C");
        codeTable.put(215072, "10D");
        codeTable.put(210096, "10N");
        codeTable.put(216928, "11A");
        codeTable.put(218640, "11B");
        codeTable.put(220352, "11C");
        codeTable.put(222064, "11D");
        codeTable.put(217088, "11N");
        codeTable.put(223936, "12A");
        codeTable.put(225648, "12B");
        codeTable.put(227360, "12C");
        codeTable.put(229072, "12D");
        codeTable.put(224096, "12N");
        codeTable.put(230784, "13A");
        codeTable.put(232496, "13B");
        codeTable.put(234208, "13C");
        codeTable.put(235776, "13D");
        codeTable.put(237488, "13E");
        codeTable.put(239200, "13F");
        codeTable.put(1452960, "LA");
        codeTable.put(1454672, "LB");
        codeTable.put(1456384, "LC");
        codeTable.put(1458096, "LD");
        codeTable.put(1459808, "LE");
        codeTable.put(1461520, "LF");
        codeTable.put(1463232, "LG");
        codeTable.put(1464944, "LH");
        codeTable.put(1466656, "LI");
        codeTable.put(1468368, "LJ");
        codeTable.put(1470080, "LK");
        codeTable.put(1471792, "LL");
        codeTable.put(1473504, "LM");
        codeTable.put(1475216, "LN");
        codeTable.put(1476928, "LO");
        codeTable.put(1478640, "LP");
        codeTable.put(1480352, "LQ");
        codeTable.put(1482064, "LR");
        codeTable.put(1483776, "LS");
        codeTable.put(1485488, "LT");
        codeTable.put(1487200, "LU");
        codeTable.put(1488912, "LV");
        codeTable.put(1490624, "LW");
    }

    /**
     * Returns "" rather than null for unknown identifiers, so FrequencyFormatter can hand the
     * result straight back for the DAB band.
     */
    public static String lookupCode(int identifier) {
        return ShortCodeTable.codeTable.get(identifier, "");
    }
}
