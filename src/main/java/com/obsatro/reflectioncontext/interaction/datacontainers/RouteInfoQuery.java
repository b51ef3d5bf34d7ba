/*
 * Describes a query against a route-information table, built from SQL-like parts: select, where
 * and order-by clauses, a table id, a route handle, a hit limit and an optional chained sub-query.
 * Every field starts at a default, and callers change the fields through setters before handing
 * the query on. toString renders the clauses as readable query text for logging and turns the
 * table id into a name via RouteInfoConversion.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class RouteInfoQuery {
    /**
     * By default {@link RouteInfoQuery} will return up to 40 items.
     */
    public static final int DEFAULT_MAX_HITS = 40;

    /**
     * Table queried by default.
     */
    public static final short DEFAULT_TABLE = 6;

    /**
     * Route handle used by default.
     */
    public static final long INVALID_ROUTE_HANDLE = -1;

    /**
     * Sub-query.
     */
    private RouteInfoQuery mAdditionalQuery = null;

    /**
     * The maximum number of items to return.
     */
    private int mMaxHits = DEFAULT_MAX_HITS;

    /**
     * Order by clause.
     */
    private String mOrderBy = "";

    /**
     * Handle of route to use.
     */
    private long mRouteHandle = INVALID_ROUTE_HANDLE;

    /**
     * Select clause.
     */
    private String mSelect = "";

    /**
     * Table to query.
     */
    private short mTable = DEFAULT_TABLE;

    /**
     * Where clause.
     */
    private String mWhere = "";

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RouteInfoQuery)) {
            return false;
        }
        final RouteInfoQuery routeInfoQuery = (RouteInfoQuery)obj;
        // Comparison descends into the sub-query, so two queries match only if their whole chains
        // of additional queries match field by field.
        return (
            EqualsUtils.isEqual(mAdditionalQuery, routeInfoQuery.mAdditionalQuery)
            && EqualsUtils.isEqual(mMaxHits, routeInfoQuery.mMaxHits)
            && EqualsUtils.isEqual(mOrderBy, routeInfoQuery.mOrderBy)
            && EqualsUtils.isEqual(mRouteHandle, routeInfoQuery.mRouteHandle)
            && EqualsUtils.isEqual(mSelect, routeInfoQuery.mSelect)
            && EqualsUtils.isEqual(mTable, routeInfoQuery.mTable)
            && EqualsUtils.isEqual(mWhere, routeInfoQuery.mWhere));
    }

    public RouteInfoQuery getAdditionalQuery() {
        return mAdditionalQuery;
    }

    public int getMaxHits() {
        return mMaxHits;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

    public long getRouteHandle() {
        return mRouteHandle;
    }

    public String getSelect() {
        return mSelect;
    }

    public short getTable() {
        return mTable;
    }

    public String getWhere() {
        return mWhere;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the sub-query recursively, so the cost grows with the length of the chain; a null
        // sub-query, the default, contributes 0.
        result = prime * result + ((mAdditionalQuery == null) ? 0 : mAdditionalQuery.hashCode());
        result = prime * result + mMaxHits;
        result = prime * result + ((mOrderBy == null) ? 0 : mOrderBy.hashCode());
        result = prime * result + (int)(mRouteHandle ^ (mRouteHandle >>> 32));
        result = prime * result + ((mSelect == null) ? 0 : mSelect.hashCode());
        // The short table id widens to int and is added unchanged; the default table adds 6.
        result = prime * result + mTable;
        result = prime * result + ((mWhere == null) ? 0 : mWhere.hashCode());
        return result;
    }

    /**
     * Accepts null to end the chain. The query keeps a reference to the given object, so later
     * setter calls on that object also change this query's equals and hashCode.
     */
    public void setAdditionalQuery(final RouteInfoQuery additionalQuery) {
        mAdditionalQuery = additionalQuery;
    }

    public void setMaxHits(final int maxHits) {
        mMaxHits = maxHits;
    }

    public void setOrderBy(final String orderBy) {
        mOrderBy = orderBy;
    }

    public void setRouteHandle(final long routeHandle) {
        mRouteHandle = routeHandle;
    }

    public void setSelect(final String select) {
        mSelect = select;
    }

    public void setTable(final short table) {
        mTable = table;
    }

    public void setWhere(final String where) {
        mWhere = where;
    }

    @Override
    public String toString() {
        // Example: select "name", the default table, where "" and order-by "offset" produce
        // "SELECT name", a FROM line with the table name, and "ORDER BY offset". No WHERE line
        // appears, because empty and null clauses are skipped.
        final StringBuilder result = new StringBuilder();
        result.append("SELECT ");
        // The select clause is always written, even when empty; a null clause appears as the text
        // null.
        result.append(mSelect);
        result.append("\nFROM ");
        result.append(RouteInfoConversion.tableIdToString(mTable));
        if ((mWhere != null) && (mWhere.length() > 0)) {
            result.append("\nWHERE ");
            result.append(mWhere);
        }
        if ((mOrderBy != null) && (mOrderBy.length() > 0)) {
            result.append("\nORDER BY ");
            result.append(mOrderBy);
        }
        // The hit limit, route handle and sub-query are not part of this text.
        return result.toString();
    }
}
