/*
 * Holds one subscription record of a service id, a product name, start and end values and an
 * availability flag, in an object whose fields are all final and set only by its constructor.
 * Equality and hashing both cover all five fields, and nothing in the class can change a record
 * after it is created.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthorizationServiceId;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * POJO representing content of an active subscription to a service
 */

public class LiveServiceSubscription {
  private final LiveServiceAuthorizationServiceId mServiceId;
  private final String mProductName;
  private final long mStartDate;
  private final long mEndDate;
  private final boolean mAvailable;

  /**
   * No argument is checked, so a null service id or product name is stored as it is, and hashCode
   * counts it as 0.
   */
  public LiveServiceSubscription(LiveServiceAuthorizationServiceId serviceId,
      String productName, long startDate, long endDate, boolean available) {
    super();
    this.mServiceId = serviceId;
    this.mProductName = productName;
    this.mStartDate = startDate;
    this.mEndDate = endDate;
    this.mAvailable = available;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = true;
    if (this == obj) return true;
    if ((obj instanceof LiveServiceSubscription) == false) return false;
    LiveServiceSubscription other = (LiveServiceSubscription) obj;
    // Every comparison runs, because &= does not stop at the first mismatch; the result is true
    // only if all five hold.
    equal &= EqualsUtils.isEqual(this.mAvailable, other.mAvailable);
    equal &= EqualsUtils.isEqual(this.mEndDate, other.mEndDate);
    equal &= EqualsUtils.isEqual(this.mProductName, other.mProductName);
    equal &= EqualsUtils.isEqual(this.mServiceId, other.mServiceId);
    equal &= EqualsUtils.isEqual(this.mStartDate, other.mStartDate);
    return equal;
  }

  /**
   * @return Availability of service
   */
  public boolean isAvailable() {
    return mAvailable;
  }

  /**
   * @return the end date
   * @see LiveServiceSubscription#mEndDate mEndDate
   */
  public long getEndDate() {
    return mEndDate;
  }

  /**
   * @return the store product's name
   * @see LiveServiceSubscription#mProductName mProductName
   */
  public String getProductName() {
    return mProductName;
  }

  /**
   * @return the subscribed service id
   * @see LiveServiceSubscription#mServiceId mServiceId
   */
  public LiveServiceAuthorizationServiceId getServiceId() {
    return mServiceId;
  }

  /**
   * @return the start date
   * @see LiveServiceSubscription#mStartDate mStartDate
   */
  public long getStartDate() {
    return mStartDate;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (mAvailable ? 1231 : 1237);
    // A long is folded to an int by XORing its upper 32 bits onto its lower 32 bits; for example
    // 0xFFFFFFFF00000000 becomes 0xFFFFFFFFFFFFFFFF, which the cast turns into -1.
    result = prime * result + (int) (mEndDate ^ (mEndDate >>> 32));
    result = prime * result
        + ((mProductName == null) ? 0 : mProductName.hashCode());
    result = prime * result
        + ((mServiceId == null) ? 0 : mServiceId.hashCode());
    result = prime * result + (int) (mStartDate ^ (mStartDate >>> 32));
    return result;
  }

  @Override
  public String toString() {
    // Prints the start and end as raw long numbers, without any date formatting.
    return "LiveServiceSubscription [mServiceId=" + mServiceId
        + ", mProductName=" + mProductName + ", mStartDate=" + mStartDate
        + ", mEndDate=" + mEndDate + ", mAvailable=" + mAvailable + "]";
  }

}
