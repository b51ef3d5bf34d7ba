/*
 * Holds one itinerary's name, labels, starred flag, rank and two long values for creation and last
 * modification, as a mutable object with a setter for each field. A default-constructed instance
 * has a null name, an empty label list, starred false and zeros elsewhere, and the full
 * constructor sets all six fields at once. Equality and hashing cover all six fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO class representing an Itinerary
 */
public class Itinerary {
  private String mName;
  /**
   * Starts as an empty list, but the full constructor and setLabelsArray store whatever reference
   * they receive, null included, so any code reading it must allow for null, as getLabelsArray
   * does.
   */
  private List<String> mLabels = new ArrayList<String>();
  private boolean mStarred = false;
  private int mRank;
  private long mCreated;
  private long mLastModified;

  /**
   * Default constructor
   */
  public Itinerary() {
  }

  /**
   * Full constructor
   * 
   * @param name
   * @param labels
   * @param starred
   * @param rank
   * @param created
   * @param lastModified
   */
  public Itinerary(String name, ArrayList<String> labels, boolean starred,
      int rank, long created, long lastModified) {
    super();
    this.mName = name;
    // Keeps the caller's list itself rather than a copy, so later changes to that list show up in
    // this itinerary and in its hash code.
    this.mLabels = labels;
    this.mStarred = starred;
    this.mRank = rank;
    this.mCreated = created;
    this.mLastModified = lastModified;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = true;
    if (this == obj) return true;
    if ((obj instanceof Itinerary) == false) return false;
    Itinerary other = (Itinerary) obj;
    equal &= EqualsUtils.isEqual(this.mCreated, other.mCreated);
    equal &= EqualsUtils.isEqual(this.mLabels, other.mLabels);
    equal &= EqualsUtils.isEqual(this.mLastModified, other.mLastModified);
    equal &= EqualsUtils.isEqual(this.mName, other.mName);
    equal &= EqualsUtils.isEqual(this.mRank, other.mRank);
    equal &= EqualsUtils.isEqual(this.mStarred, other.mStarred);
    return equal;
  }

  public long getCreated() {
    return mCreated;
  }

  /**
   * 
   * @return The tags/keywords associated with the itinerary
   */
  public String[] getLabelsArray() {
    // Copies the labels into a new array of exactly their size, so changing the returned array
    // leaves the itinerary unchanged; a null label list yields an empty array rather than null.
    String[] carr = null;
    if (mLabels != null) {
      carr = new String[mLabels.size()];
      mLabels.toArray(carr);
    } else {
      carr = new String[0];
    }
    return carr;
  }

  public long getLastModified() {
    return mLastModified;
  }

  public String getName() {
    return mName;
  }

  public int getRank() {
    return mRank;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Each long is folded to an int by XORing its high and low 32-bit halves before it is mixed in
    // with the factor 31.
    result = prime * result + (int) (mCreated ^ (mCreated >>> 32));
    result = prime * result + ((mLabels == null) ? 0 : mLabels.hashCode());
    result = prime * result
        + (int) (mLastModified ^ (mLastModified >>> 32));
    result = prime * result + ((mName == null) ? 0 : mName.hashCode());
    result = prime * result + mRank;
    result = prime * result + (mStarred ? 1231 : 1237);
    return result;
  }

  public boolean isStarred() {
    return mStarred;
  }

  /**
   * @param m_nCreated
   *          the mCreated to set
   */
  public void setCreated(long m_nCreated) {
    this.mCreated = m_nCreated;
  }

  /**
   * 
   * @param mLabels
   *          The tags/keywords associated with the itinerary
   */
  public void setLabelsArray(ArrayList<String> mLabels) {
    // Stores the given list itself; null is accepted, and getLabelsArray then returns an empty
    // array.
    this.mLabels = mLabels;
  }

  /**
   * @param mLastModified
   *          the mLastModified to set
   */
  public void setLastModified(long mLastModified) {
    this.mLastModified = mLastModified;
  }

  /**
   * @param mName
   *          the mName to set
   */
  public void setName(String mName) {
    this.mName = mName;
  }

  /**
   * @param mRank
   *          the mRank to set
   */
  public void setRank(int mRank) {
    this.mRank = mRank;
  }

  /**
   * @param mStarred
   *          the mStarred to set
   */
  public void setStarred(boolean mStarred) {
    this.mStarred = mStarred;
  }

  @Override
  public String toString() {
    return "Itinerary [mName=" + mName + ", mLabels=" + mLabels
        + ", mStarred=" + mStarred + ", mRank=" + mRank + ", mCreated="
        + mCreated + ", mLastModified=" + mLastModified + "]";
  }

}
