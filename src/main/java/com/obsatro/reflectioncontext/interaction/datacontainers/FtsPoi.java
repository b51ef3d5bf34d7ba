/*
 * Holds one point-of-interest result as a value object that only the nested builder creates,
 * because the constructor is private and build is the only code in the class that calls it. The
 * builder starts each of the three string lists empty and turns a null list argument into a new
 * empty list, so a built instance never holds a null list. A builder can also be seeded from an
 * existing instance to produce a modified copy. Equality and hashing cover all eighteen fields,
 * and the map code is the only field with a setter.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * POI specific details POJO
 * 
 */
public class FtsPoi {
  private long mFtsLocationHandle;
  private long mCategoryCode;
  private List<String> mBrandNames;
  private String mPoiName;
  private String mAddress;
  private List<String> mPlaceNames;
  private List<String> mPostalCodes;
  private String mMapCode;
  private String mCountryCode;
  private String mStateCode;
  private String mTelephone;
  private int mLatitude;
  private int mLongitude;
  private int mDistance;
  private short mScore;
  /**
   * The three flags are final, while the other fields are set once by the constructor and, apart
   * from the map code, are never reassigned.
   */
  private final boolean mFuzzyMatch;
  private final boolean mHasParents;
  private final boolean mHasChildren;
  
  /**
   * Stores the lists as given, without copying, so a built object holds the same list instances as
   * the builder that produced it.
   */
  private FtsPoi(long mFtsLocationHandle, long mCategoryCode,
      List<String> mBrandNames, String mPoiName, String mAddress,
      List<String> mPlaceNames, List<String> mPostalCodes, String mMapCode,
      String mCountryCode, String mStateCode, String mTelephone,
      int mLatitude, int mLongitude, int mDistance, short mScore,
      boolean mFuzzyMatch, boolean mHasParents, boolean mHasChildren) {
    this.mFtsLocationHandle = mFtsLocationHandle;
    this.mCategoryCode = mCategoryCode;
    this.mBrandNames = mBrandNames;
    this.mPoiName = mPoiName;
    this.mAddress = mAddress;
    this.mPlaceNames = mPlaceNames;
    this.mPostalCodes = mPostalCodes;
    this.mMapCode = mMapCode;
    this.mCountryCode = mCountryCode;
    this.mStateCode = mStateCode;
    this.mTelephone = mTelephone;
    this.mLatitude = mLatitude;
    this.mLongitude = mLongitude;
    this.mDistance = mDistance;
    this.mScore = mScore;
    this.mFuzzyMatch = mFuzzyMatch;
    this.mHasParents = mHasParents;
    this.mHasChildren = mHasChildren;
  }

  @Override
  public boolean equals(Object obj) {
    // All eighteen comparisons run even after one fails, because &= does not short-circuit; the
    // result stays true only if each comparison holds.
    boolean equal = true;
    if (this == obj) return true;
    // Uses instanceof rather than comparing classes, so an instance of a subclass can pass this
    // check.
    if ((obj instanceof FtsPoi) == false) return false;
    FtsPoi other = (FtsPoi) obj;
    equal &= EqualsUtils.isEqual(this.mAddress, other.mAddress);
    equal &= EqualsUtils.isEqual(this.mBrandNames, other.mBrandNames);
    equal &= EqualsUtils.isEqual(this.mCategoryCode, other.mCategoryCode);
    equal &= EqualsUtils.isEqual(this.mCountryCode, other.mCountryCode);
    equal &= EqualsUtils.isEqual(this.mDistance, other.mDistance);
    equal &= EqualsUtils.isEqual(this.mFtsLocationHandle, other.mFtsLocationHandle);
    equal &= EqualsUtils.isEqual(this.mLatitude, other.mLatitude);
    equal &= EqualsUtils.isEqual(this.mLongitude, other.mLongitude);
    equal &= EqualsUtils.isEqual(this.mMapCode, other.mMapCode);
    equal &= EqualsUtils.isEqual(this.mPlaceNames, other.mPlaceNames);
    equal &= EqualsUtils.isEqual(this.mPoiName, other.mPoiName);
    equal &= EqualsUtils.isEqual(this.mPostalCodes, other.mPostalCodes);
    equal &= EqualsUtils.isEqual(this.mScore, other.mScore);
    equal &= EqualsUtils.isEqual(this.mStateCode, other.mStateCode);
    equal &= EqualsUtils.isEqual(this.mTelephone, other.mTelephone);
    equal &= EqualsUtils.isEqual(this.mFuzzyMatch, other.mFuzzyMatch);
    equal &= EqualsUtils.isEqual(this.mHasParents, other.mHasParents);
    equal &= EqualsUtils.isEqual(this.mHasChildren, other.mHasChildren);
    return equal;

  }
  
  

  public String getAddress() {
    return mAddress;
  }

  /**
   * Returns the stored list itself rather than a copy, as getPlaceNames and getPostalCodes also
   * do, so changes a caller makes to it alter this object's equality and hash code.
   */
  public List<String> getBrandNames() {
    return mBrandNames;
  }

  public long getCategoryCode() {
    return mCategoryCode;
  }

  public String getCountryCode() {
    return mCountryCode;
  }

  public int getDistance() {
    return mDistance;
  }

  public long getFtsLocationHandle() {
    return mFtsLocationHandle;
  }

  public boolean getFuzzyMatch() {
    return mFuzzyMatch;
  }
  
  public boolean getHasChildren() {
    return mHasChildren;
  }
  
  public boolean getHasParents() {
    return mHasParents;
  }

  public int getLatitude() {
    return mLatitude;
  }

  public int getLongitude() {
    return mLongitude;
  }

  public String getMapCode() {
    return mMapCode;
  }

  public List<String> getPlaceNames() {
    return mPlaceNames;
  }

  public String getPoiName() {
    return mPoiName;
  }

  public List<String> getPostalCodes() {
    return mPostalCodes;
  }

  public short getScore() {
    return mScore;
  }

  public String getStateCode() {
    return mStateCode;
  }

  public String getTelephone() {
    return mTelephone;
  }

  @Override
  public int hashCode() {
    // Mixes in the same eighteen fields that equals compares, multiplying the running value by 31
    // before each one, so the order of these steps determines the result.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((mAddress == null) ? 0 : mAddress.hashCode());
    result = prime * result
        + ((mBrandNames == null) ? 0 : mBrandNames.hashCode());
    // A long is folded to an int by XORing its high 32 bits onto its low 32 bits; for example
    // 0x100000001 XOR 0x1 gives 0x100000000, and the cast keeps the low half, 0.
    result = prime * result
        + (int) (mCategoryCode ^ (mCategoryCode >>> 32));
    result = prime * result
        + ((mCountryCode == null) ? 0 : mCountryCode.hashCode());
    result = prime * result + mDistance;
    result = prime
        * result
        + (int) (mFtsLocationHandle ^ (mFtsLocationHandle >>> 32));
    // A boolean contributes 1231 when true and 1237 when false, the same values Boolean.hashCode
    // returns.
    result = prime * result + (mFuzzyMatch ? 1231 : 1237);
    result = prime * result + (mHasChildren ? 1231 : 1237);
    result = prime * result + (mHasParents ? 1231 : 1237);
    result = prime * result + mLatitude;
    result = prime * result + mLongitude;
    result = prime * result + ((mMapCode == null) ? 0 : mMapCode.hashCode());
    result = prime * result
        + ((mPlaceNames == null) ? 0 : mPlaceNames.hashCode());
    result = prime * result + ((mPoiName == null) ? 0 : mPoiName.hashCode());
    result = prime * result
        + ((mPostalCodes == null) ? 0 : mPostalCodes.hashCode());
    // The short score is widened to int with its sign kept, so a score of -1 adds -1.
    result = prime * result + mScore;
    result = prime * result
        + ((mStateCode == null) ? 0 : mStateCode.hashCode());
    result = prime * result
        + ((mTelephone == null) ? 0 : mTelephone.hashCode());
    return result;
  }

  /**
   * This is the only field that can change after building, and it takes part in equals and
   * hashCode, so changing it while the instance sits in a hash-based collection leaves it filed
   * under its old hash.
   */
  public void setMapCode(String mapCode) {
    this.mMapCode = mapCode;
  }

  @Override
  public String toString() {
    // Lists are printed through their own toString, so two brand names appear as [A, B].
    return "FtsPoi [mFtsLocationHandle=" + mFtsLocationHandle
        + ", mCategoryCode=" + mCategoryCode + ", mBrandNames=" + mBrandNames
        + ", mPoiName=" + mPoiName + ", mAddress=" + mAddress
        + ", mPlaceNames=" + mPlaceNames + ", mPostalCodes=" + mPostalCodes
        + ", mMapCode=" + mMapCode + ", mCountryCode=" + mCountryCode
        + ", mStateCode=" + mStateCode + ", mTelephone=" + mTelephone
        + ", mLatitude=" + mLatitude + ", mLongitude=" + mLongitude
        + ", mDistance=" + mDistance + ", mScore=" + mScore
        + ", mFuzzyMatch" + mFuzzyMatch
        + ", mHasParents" + mHasParents
        + ", mHasChildren" + mHasChildren + "]";
  }

  /**
   * Builder for POI class
   */
  public static class FtsPoiBuilder {
    /**
     * Numeric and boolean fields start at zero and false, and string fields at null, until their
     * setter is called.
     */
    private long mFtsLocationHandle;
    private long mCategoryCode;
    /**
     * The lists start empty so that a POI built without calling the list setters still has
     * non-null lists.
     */
    private List<String> mBrandNames = new ArrayList<String>();
    private String mPoiName;
    private String mAddress;
    private List<String> mPlaceNames = new ArrayList<String>();
    private List<String> mPostalCodes = new ArrayList<String>();
    private String mMapCode;
    private String mCountryCode;
    private String mStateCode;
    private String mTelephone;
    private int mLatitude;
    private int mLongitude;
    private int mDistance;
    private short mScore;
    private boolean mFuzzyMatch;
    private boolean mHasParents;
    private boolean mHasChildren;

    /**
     * Default constructor
     */
    public FtsPoiBuilder() {
    }

    /**
     * Builder for POI class
     * 
     * @param fromCopy
     *          The builder is initialized with fromCopy's data
     */
    public FtsPoiBuilder(FtsPoi fromCopy) {
      // fromCopy must not be null; every field is taken over through the getters, including a map
      // code changed after that instance was built.
      this.mFtsLocationHandle = fromCopy.getFtsLocationHandle();
      this.mCategoryCode = fromCopy.getCategoryCode();
      // An empty source list is skipped and the builder keeps its own empty list, while a
      // non-empty one goes through brandNames, which copies it; in neither case does the builder
      // share a list with fromCopy. Place names and postal codes below follow the same rule.
      if (fromCopy.getBrandNames().isEmpty() == false)
        this.brandNames(fromCopy.getBrandNames());
      this.mPoiName = fromCopy.getPoiName();
      this.mAddress = fromCopy.getAddress();
      if (fromCopy.getPlaceNames().isEmpty() == false)
        this.placeNames(fromCopy.getPlaceNames());
      if (fromCopy.getPostalCodes().isEmpty() == false)
        this.postalCodes(fromCopy.getPostalCodes());
      this.mMapCode = fromCopy.getMapCode();
      this.mCountryCode = fromCopy.getCountryCode();
      this.mStateCode = fromCopy.getStateCode();
      this.mTelephone = fromCopy.getTelephone();
      this.mLatitude = fromCopy.getLatitude();
      this.mLongitude = fromCopy.getLongitude();
      this.mDistance = fromCopy.getDistance();
      this.mScore = fromCopy.getScore();
      this.mFuzzyMatch = fromCopy.getFuzzyMatch();
      this.mHasParents = fromCopy.getHasParents();
      this.mHasChildren = fromCopy.getHasChildren();
    }

    /**
     * Add address
     * 
     * @param address
     * @return Builder
     */
    public FtsPoiBuilder address(String address) {
      // Each setter returns this builder so calls can be chained, and a later call for the same
      // field overwrites the earlier value.
      this.mAddress = address;
      return this;
    }

    /**
     * Add full list of brand names
     * 
     * @param brandNames
     *          List of brand names
     * @return Builder
     */
    public FtsPoiBuilder brandNames(List<String> brandNames) {
      // A null argument becomes a new empty list rather than being stored as null; otherwise the
      // elements are copied into a new list, so later changes to the caller's list reach neither
      // the builder nor the objects it builds.
      if (brandNames == null) {
        this.mBrandNames = new ArrayList<String>();
      } else {
        this.mBrandNames = new ArrayList<String>(brandNames);
      }
      return this;
    }

    /**
     * Build the POI object
     * 
     * @return POI object
     */
    public FtsPoi build() {
      // Passes the builder's lists without copying, so objects built one after another with no
      // list setter called in between hold the same list instances. The list setters assign a new
      // list instead of changing the current one, so they do not affect objects already built, and
      // the builder stays usable after this call.
      return new FtsPoi(mFtsLocationHandle, mCategoryCode, mBrandNames,
          mPoiName, mAddress, mPlaceNames, mPostalCodes, mMapCode, mCountryCode,
          mStateCode, mTelephone, mLatitude, mLongitude, mDistance, mScore,
          mFuzzyMatch, mHasParents, mHasChildren);
    }

    /**
     * Add category code
     * 
     * @param categoryCode
     * @return Builder
     */
    public FtsPoiBuilder categoryCode(long categoryCode) {
      this.mCategoryCode = categoryCode;
      return this;
    }

    /**
     * Add country code
     * 
     * @param countryCode
     * @return Builder
     */
    public FtsPoiBuilder countryCode(String countryCode) {
      this.mCountryCode = countryCode;
      return this;
    }

    /**
     * Add distance
     * 
     * @param distance
     * @return Builder
     */
    public FtsPoiBuilder distance(int distance) {
      this.mDistance = distance;
      return this;
    }

    /**
     * Add FTS location handle
     * 
     * @param ftsLocationFromQueryHandle
     * @return Builder
     */
    public FtsPoiBuilder ftsLocationHandle(long ftsLocationFromQueryHandle) {
      this.mFtsLocationHandle = ftsLocationFromQueryHandle;
      return this;
    }
    
    /**
     * Whether the POI is a fuzzy match or not
     * 
     * @param fuzzyMatch
     * @return Builder
     */
    public FtsPoiBuilder fuzzyMatch(boolean fuzzyMatch) {
      this.mFuzzyMatch = fuzzyMatch;
      return this;
    }
    
    /**
     * Does POI hasChildren
     * 
     * @param hasChildren
     * @return Builder
     */
    public FtsPoiBuilder hasChildren(boolean hasChildren) {
      this.mHasChildren = hasChildren;
      return this;
    }

    /**
     * Does POI contains parents
     * 
     * @param hasParents
     * @return Builder
     */
    public FtsPoiBuilder hasParents(boolean hasParents) {
      this.mHasParents = hasParents;
      return this;
    }

    /**
     * Add latitude of POI
     * 
     * @param latitude
     * @return Builder
     */
    public FtsPoiBuilder latitude(int latitude) {
      this.mLatitude = latitude;
      return this;
    }

    /**
     * Add longitude of POI
     * 
     * @param longitude
     * @return Builder
     */
    public FtsPoiBuilder longitude(int longitude) {
      this.mLongitude = longitude;
      return this;
    }

    /**
     * Add Map code
     * 
     * @param mapCode
     * @return Builder
     */
    public FtsPoiBuilder mapCode(String mapCode) {
      this.mMapCode = mapCode;
      return this;
    }

    /**
     * Add full list of place names
     * 
     * @param placeNames
     *          List of place names
     * @return Builder
     */
    public FtsPoiBuilder placeNames(List<String> placeNames) {
      // Handles null and copying the same way as brandNames.
      if (placeNames == null) {
        this.mPlaceNames = new ArrayList<String>();
      } else {
        this.mPlaceNames = new ArrayList<String>(placeNames);
      }
      return this;
    }

    /**
     * Add POI name
     * 
     * @param poiName
     * @return Builder
     */
    public FtsPoiBuilder poiName(String poiName) {
      this.mPoiName = poiName;
      return this;
    }

    /**
     * Add full list of postal codes
     * 
     * @param postalCodes
     *          List of postal codes
     * @return Builder
     */
    public FtsPoiBuilder postalCodes(List<String> postalCodes) {
      // Handles null and copying the same way as brandNames.
      if (postalCodes == null) {
        this.mPostalCodes = new ArrayList<String>();
      } else {
        this.mPostalCodes = new ArrayList<String>(postalCodes);
      }
      return this;
    }

    /**
     * Add score
     * 
     * @param score
     * @return Builder
     */
    public FtsPoiBuilder score(short score) {
      // Takes a short, so a caller holding an int must cast it, and values outside -32768 to 32767
      // wrap in that cast.
      this.mScore = score;
      return this;
    }

    /**
     * Add state code
     * 
     * @param stateCode
     * @return Builder
     */
    public FtsPoiBuilder stateCode(String stateCode) {
      this.mStateCode = stateCode;
      return this;
    }

    /**
     * Add telephone number
     * 
     * @param telephone
     * @return Builder
     */
    public FtsPoiBuilder telephone(String telephone) {
      this.mTelephone = telephone;
      return this;
    }

  }

}
