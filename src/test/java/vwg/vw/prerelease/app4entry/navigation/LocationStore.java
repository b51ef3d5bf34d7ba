/*
 * Stands in for the engine's location store. tables maps a table id to rows, each a map from
 * attribute name to value, filled by row and by AddLocation. Query answers with query handle 1,
 * then one result per matching row, then a final empty result with status 1; CloseQuery answers
 * with status 2. AddLocation merges what is already known for a passed location handle with the
 * new attributes and stores the row under the source mask. It always answers handle 77. log
 * records queries, added names and removals in call order.
 */
package vwg.vw.prerelease.app4entry.navigation;

import static vwg.vw.prerelease.app4entry.navigation.EngineHost.send;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoReferencePoint;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoSearchArea;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The engine's location store (iLocationInfo): rows per table, each attribute by name. A query answers the selected
 * attributes of the rows of its table, in the order selected (a where clause on the location type picks the rows of
 * that type), and a closed query is confirmed; an added location keeps what the store knows of its handle. Queries,
 * additions and removals are logged.
 */
public class LocationStore extends ReflectionHandler implements iLocationInfoFemale {
    /**
     * Keyed by table id; AddLocation uses the source mask as the key, so added locations land in
     * the table with that id.
     */
    public final Map<Integer, List<Map<String, TiLocationInfoAttributeValue>>> tables = new HashMap<>();
    /**
     * Entries look like "3 where locationType = 1", "add 4 Home" or "remove 77".
     */
    public final List<String> log = new ArrayList<>();
    iLocationInfoMale app;

    public LocationStore(ReflectionFramework framework) {
        super(framework);
    }

    /** Adds a row: attribute names and values, alternating. */
    public void row(int table, Object... attributes) {
        // Pairs of name and value: an odd count fails at the missing value, and a repeated name
        // keeps the last value.
        Map<String, TiLocationInfoAttributeValue> row = new HashMap<>();
        for (int i = 0; i < attributes.length; i += 2) {
            row.put((String) attributes[i], (TiLocationInfoAttributeValue) attributes[i + 1]);
        }
        // Tables are created on first use, and rows keep insertion order, which is the order
        // queries return them in.
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
    }

    @Override
    public void __bindPeer(ReflectionHandler peer) {
        app = (iLocationInfoMale) peer;
    }

    @Override
    public void Query(long requestId, int table, String select, String where, String orderBy, TiLocationInfoSearchArea area,
                      TiLocationInfoReferencePoint refPoint, long maxHits, short pageSize, boolean sync) {
        // Logged before answering, even for a table with no rows.
        log.add(table + " where " + where);
        // Every query gets handle 1, so results of overlapping queries are told apart only by
        // request id.
        send(() -> app.QueryHandle(requestId, 1));
        // Only a locationType comparison with = or <> against a plain number is recognized; any
        // other where clause selects every row.
        Matcher type = Pattern.compile("locationType (=|<>) (\\d+)").matcher(where);
        for (Map<String, TiLocationInfoAttributeValue> row : tables.getOrDefault(table, List.of())) {
            // find(0) resets the matcher for each row. With "locationType = 3" a row of type 5 is
            // skipped, and with "locationType <> 3" a row of type 3 is skipped; a row without
            // locationType counts as type 0.
            if (type.find(0) && (type.group(2).equals(String.valueOf(typeOf(row))) != type.group(1).equals("="))) {
                continue;
            }
            List<TiLocationInfoAttributeValue> values = new ArrayList<>();
            // Columns follow the select list with names trimmed, so "name, address" works, and an
            // attribute the row lacks answers Nil.
            for (String name : select.split(",")) {
                values.add(row.getOrDefault(name.trim(), TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeNil()));
            }
            // Each matching row is sent as its own result with status 0 before the final one.
            send(() -> app.Result(requestId, 1, (short) 0, values.toArray(new TiLocationInfoAttributeValue[0])));
        }
        // The closing empty result with status 1 is sent even when no row matched.
        send(() -> app.Result(requestId, 1, (short) 1, new TiLocationInfoAttributeValue[0]));
    }

    @Override
    public void AddLocation(long requestId, int sourceMask, TiLocationInfoAttribute[] attributes) {
        // Two passes: first copy what the store already knows for a passed locationHandle, then
        // lay the passed attributes over it, so the call's own values win.
        Map<String, TiLocationInfoAttributeValue> row = new HashMap<>();
        for (TiLocationInfoAttribute attribute : attributes) {
            if (attribute.name.equals("locationHandle")) {
                row.putAll(location(attribute.value));
            }
        }
        for (TiLocationInfoAttribute attribute : attributes) {
            row.put(attribute.name, attribute.value);
            if (attribute.name.equals("name")) {
                // Only the attribute called name is logged, as "add <sourceMask> <name>"; a
                // non-string name value fails in stringOf.
                log.add("add " + sourceMask + " " + stringOf(attribute.value));
            }
        }
        // Whatever handle was passed, the stored row takes handle 77, matching the result sent
        // back; a later add carrying handle 77 merges every such row.
        row.put("locationHandle", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(77));
        tables.computeIfAbsent(sourceMask, t -> new ArrayList<>()).add(row);
        // Answers status 0 and handle 77 for every addition.
        send(() -> app.AddLocationResult(requestId, (short) 0, 77L));
    }

    @Override
    public void RemoveAndReleaseLocations(long[] handles) {
        // Only logged: rows keep their handles and stay queryable.
        for (long handle : handles) {
            log.add("remove " + handle);
        }
    }

    /** The attributes the store knows of a location, from the rows that hold its handle. */
    Map<String, TiLocationInfoAttributeValue> location(TiLocationInfoAttributeValue handle) {
        // Merges the rows of all tables whose handle equals the given one. Where rows share an
        // attribute, the one visited last wins, and HashMap order across tables is unspecified.
        Map<String, TiLocationInfoAttributeValue> known = new HashMap<>();
        for (List<Map<String, TiLocationInfoAttributeValue>> table : tables.values()) {
            for (Map<String, TiLocationInfoAttributeValue> row : table) {
                // A row without locationHandle is skipped; handleOf throws if either value does
                // not hold a handle.
                if (row.containsKey("locationHandle") && handleOf(row.get("locationHandle")) == handleOf(handle)) {
                    known.putAll(row);
                }
            }
        }
        return known;
    }

    static long handleOf(TiLocationInfoAttributeValue value) {
        try {
            // The accessor declares a checked exception, which is rethrown unchecked so the helper
            // can be used inside conditions.
            return value.getEiLocationInfoAttributeTypeLocationHandle();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long typeOf(Map<String, TiLocationInfoAttributeValue> row) {
        try {
            // A row without locationType is type 0, so "locationType = 0" also picks rows that
            // never set it.
            return row.containsKey("locationType") ? row.get("locationType").getEiLocationInfoAttributeTypeUnsignedInt32() : 0;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String stringOf(TiLocationInfoAttributeValue value) {
        try {
            return value.getEiLocationInfoAttributeTypeString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void CloseQuery(long requestId, long queryHandle) {
        // Confirms the close with an empty result under the given query handle and status 2.
        send(() -> app.Result(requestId, queryHandle, (short) 2, new TiLocationInfoAttributeValue[0]));
    }

    /**
     * The remaining operations are accepted and do nothing.
     */
    @Override public void NextPage(long queryHandle, long requestId, short pageSize) { }
    @Override public void Requery(long queryHandle, long requestId, short pageSize) { }
    @Override public void Subscribe(long queryHandle, int sourceMask) { }
    @Override public void Unsubscribe(int sourceMask) { }
    @Override public void UpdateLocation(long locationHandle, String originatorId, TiLocationInfoAttribute[] attributes) { }
    @Override public void GetClone(long queryHandle, long requestId) { }
    @Override public void AddLabel(long queryHandle, int sourceMask, String label) { }
    @Override public void RemoveLabel(long queryHandle, int sourceMask, String label) { }
    @Override public void RenameLabel(long queryHandle, int sourceMask, String oldLabel, String newLabel) { }
    @Override public void GetLabels(long queryHandle, int sourceMask) { }
    @Override public void ReleaseLocationHandles(long[] handles) { }
}
