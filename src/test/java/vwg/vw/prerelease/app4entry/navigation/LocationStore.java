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

/**
 * The engine's location store (iLocationInfo): rows per table, each attribute by name. A query answers the selected
 * attributes of every row of its table, in the order selected, and a closed query is confirmed; queries, additions
 * and removals are logged.
 */
public class LocationStore extends ReflectionHandler implements iLocationInfoFemale {
    public final Map<Integer, List<Map<String, TiLocationInfoAttributeValue>>> tables = new HashMap<>();
    public final List<String> log = new ArrayList<>();
    iLocationInfoMale app;

    public LocationStore(ReflectionFramework framework) {
        super(framework);
    }

    /** Adds a row: attribute names and values, alternating. */
    public void row(int table, Object... attributes) {
        Map<String, TiLocationInfoAttributeValue> row = new HashMap<>();
        for (int i = 0; i < attributes.length; i += 2) {
            row.put((String) attributes[i], (TiLocationInfoAttributeValue) attributes[i + 1]);
        }
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
    }

    @Override
    public void __bindPeer(ReflectionHandler peer) {
        app = (iLocationInfoMale) peer;
    }

    @Override
    public void Query(long requestId, int table, String select, String where, String orderBy, TiLocationInfoSearchArea area,
                      TiLocationInfoReferencePoint refPoint, long maxHits, short pageSize, boolean sync) {
        log.add(table + " where " + where);
        send(() -> app.QueryHandle(requestId, 1));
        for (Map<String, TiLocationInfoAttributeValue> row : tables.getOrDefault(table, List.of())) {
            List<TiLocationInfoAttributeValue> values = new ArrayList<>();
            for (String name : select.split(",")) {
                values.add(row.getOrDefault(name.trim(), TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeNil()));
            }
            send(() -> app.Result(requestId, 1, (short) 0, values.toArray(new TiLocationInfoAttributeValue[0])));
        }
        send(() -> app.Result(requestId, 1, (short) 1, new TiLocationInfoAttributeValue[0]));
    }

    @Override
    public void AddLocation(long requestId, int sourceMask, TiLocationInfoAttribute[] attributes) {
        for (TiLocationInfoAttribute attribute : attributes) {
            if (attribute.name.equals("name")) {
                log.add("add " + sourceMask + " " + stringOf(attribute.value));
            }
        }
        send(() -> app.AddLocationResult(requestId, (short) 0, 77L));
    }

    @Override
    public void RemoveAndReleaseLocations(long[] handles) {
        for (long handle : handles) {
            log.add("remove " + handle);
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
        send(() -> app.Result(requestId, queryHandle, (short) 2, new TiLocationInfoAttributeValue[0]));
    }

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
