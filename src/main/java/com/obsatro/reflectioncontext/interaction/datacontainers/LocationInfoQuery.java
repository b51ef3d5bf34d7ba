package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * POJO for a Location info query
 */
public class LocationInfoQuery {
  /**
   * default table
   */
  public static final int DEFAULT_TABLE = 1;
  
  /**
   * Max number of results by default
   */
  public static final int DEFAULT_MAX_HITS = 40;
  
  /**
   * The table to perform the query on
   */
  private int mTable = DEFAULT_TABLE;

  /**
   * Specify the columns to be dereferenced, just like a SQL SELECT statement.
   */
  private String mSelect = "";

  /**
   * The where statement. Optional, use set where to empty string to clear
   */
  private String mWhere = "";

  /**
   * If sort order is desired. Optional, use set order by to empty string to clear
   */
  private String mOrderBy = "";

  /**
   * The area where to search. Optional, set to null to clear
   */
  private iLocationInfo.TiLocationInfoSearchArea mSearchArea = null;
    
  /**
   * The reference point for geographical ordering. Optional, set to null to clear
   */
  private iLocationInfo.TiLocationInfoReferencePoint mReferencePoint = null;

  /**
   * If WHERE clause should use values from an other query. Optional, set to null to clear
   */
  private LocationInfoQuery mAdditionalQuery = null;

  /**
   * The maximum amount of hits. Default 40.
   */
  private int mMaxHits = DEFAULT_MAX_HITS;

  /**
   * Default empty constructor
   */
  public LocationInfoQuery(){
    
  }
  
  /**
   * Full constructor
   * @param table
   * @param select
   * @param where
   * @param orderBy
   * @param searchArea
   * @param referencePoint
   * @param additionalQuery
   * @param maxHits
   */
  public LocationInfoQuery(int table, String select, String where,
      String orderBy, iLocationInfo.TiLocationInfoSearchArea searchArea,
      iLocationInfo.TiLocationInfoReferencePoint referencePoint,
      LocationInfoQuery additionalQuery, int maxHits) {
    // The full constructor stores its arguments as given, with no checks. Null strings here
    // replace the empty-string defaults, and toString and hashCode handle null for where and
    // order-by.
    super();
    this.mTable = table;
    this.mSelect = select;
    this.mWhere = where;
    this.mOrderBy = orderBy;
    this.mSearchArea = searchArea;
    this.mReferencePoint = referencePoint;
    // The nested query is held by reference, so equals, hashCode and toString all reach into it. A
    // query that, directly or through a chain, refers back to itself would recurse with no end in
    // equals and hashCode.
    this.mAdditionalQuery = additionalQuery;
    this.mMaxHits = maxHits;
  }

  public LocationInfoQuery getAdditionalQuery() {
    return mAdditionalQuery;
  }

  public int getMaxHits() {
    return mMaxHits;
  }

  public String getOrderBy() {
    return mOrderBy;
  }

  public iLocationInfo.TiLocationInfoReferencePoint getReferencePoint() {
    return mReferencePoint;
  }

  public iLocationInfo.TiLocationInfoSearchArea getSearchArea() {
    return mSearchArea;
  }

  public String getSelect() {
    return mSelect;
  }

  public int getTable() {
    return mTable;
  }

  public String getWhere() {
    return mWhere;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = true;
    if (this == obj) return true;
    if ((obj instanceof LocationInfoQuery) == false) return false;
    LocationInfoQuery other = (LocationInfoQuery) obj;
    // Search area and reference point are compared as well, matching the fields hashCode uses.
    equal &= EqualsUtils.isEqual(this.mAdditionalQuery, other.mAdditionalQuery);
    equal &= EqualsUtils.isEqual(this.mSearchArea, other.mSearchArea);
    equal &= EqualsUtils.isEqual(this.mReferencePoint, other.mReferencePoint);
    equal &= EqualsUtils.isEqual(this.mMaxHits, other.mMaxHits);
    equal &= EqualsUtils.isEqual(this.mOrderBy, other.mOrderBy);
    equal &= EqualsUtils.isEqual(this.mSelect, other.mSelect);
    equal &= EqualsUtils.isEqual(this.mTable, other.mTable);
    equal &= EqualsUtils.isEqual(this.mWhere, other.mWhere);
    return equal;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime
        * result
        + ((mAdditionalQuery == null) ? 0 : mAdditionalQuery.hashCode());
    // Fields are mixed in alphabetical order. Changing this order changes every hash value but not
    // correctness.
    result = prime * result + mMaxHits;
    result = prime * result + ((mOrderBy == null) ? 0 : mOrderBy.hashCode());
    result = prime * result
        + ((mReferencePoint == null) ? 0 : mReferencePoint.hashCode());
    result = prime * result
        + ((mSearchArea == null) ? 0 : mSearchArea.hashCode());
    result = prime * result + ((mSelect == null) ? 0 : mSelect.hashCode());
    result = prime * result + mTable;
    result = prime * result + ((mWhere == null) ? 0 : mWhere.hashCode());
    return result;
  }

  public void setAdditionalQuery(LocationInfoQuery additionalQuery) {
    this.mAdditionalQuery = additionalQuery;
  }

  public void setMaxHits(int maxHits) {
    this.mMaxHits = maxHits;
  }

  public void setOrderBy(String orderBy) {
    this.mOrderBy = orderBy;
  }

  public void setReferencePoint(iLocationInfo.TiLocationInfoReferencePoint referencePoint) {
    this.mReferencePoint = referencePoint;
  }

  public void setSearchArea(iLocationInfo.TiLocationInfoSearchArea searchArea) {
    this.mSearchArea = searchArea;
  }

  public void setSelect(String select) {
    this.mSelect = select;
  }

  public void setTable(int table) {
    this.mTable = table;
  }

  public void setWhere(String where) {
    this.mWhere = where;
  }

  /**
   * Builds a string describing the query
   * @return String describing using SQL syntax 
   */
  @Override
  public String toString() {
    // The select list is appended even when empty or null, so a default query prints "SELECT "
    // followed by nothing, or by "null" when the field is null.
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    sb.append(mSelect);
    sb.append("\nFROM ");
    // The numeric table id is turned into a name by LocationInfoConversion, so the output depends
    // on that mapping.
    sb.append(LocationInfoConversion.tableIdToString(mTable));
    // WHERE and ORDER BY appear only when set to non-empty text. Empty and null both omit the
    // clause, which matches the field comments' use of the empty string to clear them.
    if (mWhere != null && mWhere.length() > 0) {
      sb.append("\nWHERE ");
      sb.append(mWhere);
    }
    if (mOrderBy != null && mOrderBy.length() > 0) {
      sb.append("\nORDER BY ");
      sb.append(mOrderBy);
    }
    return sb.toString();
  }

}
