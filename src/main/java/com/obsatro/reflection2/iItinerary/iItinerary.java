package com.obsatro.reflection2.iItinerary;

/**
 * Limits shared by both ends of the itinerary channel. The count limits match one-byte and
 * two-byte counts on the wire.
 */
public interface iItinerary
{
  /************/
  /** Consts **/
  /************/

  /** Maximum number of locations in an itinerary */
  short KiItineraryMaxLocations = 255;

  /** Maximum number of itineraries in a list */
  int KiItineraryMaxItineraries = 65535;

  /** Maximum length of location name */
  short KiItineraryMaxLocationNameLength = 16383;

  /** Maximum length of itinerary name */
  short KiItineraryMaxItineraryNameLength = 16383;

  /** Maximum number of labels itinerary could have */
  short KiItineraryMaxLabels = 255;

  /** Maximum length of label */
  short KiItineraryMaxLabelLength = 16383;


  /*********************/
  /** HELPER CLASSES  **/
  /*********************/

  final class TiItineraryStorageDescriptor
  {
    /**
     * Every field is optional and may be null. A null field is sent as absent, which Update uses
     * to keep the stored value.
     */
    public final String name;
    public final String[] labels;
    public final Boolean starred;
    public final Integer rank;

    public TiItineraryStorageDescriptor( final String name, final String[] labels, final Boolean starred, final Integer rank )
    {
      this.name = name;
      this.labels = labels;
      this.starred = starred;
      this.rank = rank;
    }
  }

  /**
   * A fully populated descriptor as received from storage. Its primitive fields are always
   * present.
   */
  final class TiItineraryDescriptor
  {
    public final String name;
    public final String[] labels;
    public final boolean starred;
    public final int rank;
    /**
     * Read from a 32-bit unsigned field on the wire, so values range from 0 to 4294967295.
     */
    public final long created;
    public final long lastModified;

    public TiItineraryDescriptor( final String name, final String[] labels, boolean starred, final int rank, final long created, final long lastModified )
    {
      this.name = name;
      this.labels = labels;
      this.starred = starred;
      this.rank = rank;
      this.created = created;
      this.lastModified = lastModified;
    }
  }

  final class TiItineraryStorageLocation
  {
    /**
     * Written as an unsigned 32-bit value.
     */
    public final long locationHandle;
    public final short type;
    public final String name;

    public TiItineraryStorageLocation( final long locationHandle, final short type, final String name )
    {
      this.locationHandle = locationHandle;
      this.type = type;
      this.name = name;
    }
  }

  final class TiItineraryLocation
  {
    public final long locationHandle;
    public final short type;

    public TiItineraryLocation( final long locationHandle, final short type )
    {
      this.locationHandle = locationHandle;
      this.type = type;
    }
  }

  final class TiItineraryLocationType
  {
    /**
     * Must-be-here location that has to be reached
     */
    public static final short EiItineraryLocationTypeMustVisit = 0;
  }

  /**
   * Status codes carried in replies, each sent as a single byte.
   */
  final class TiItineraryReplyStatus
  {
    /*************/
    /** Results **/
    /*************/

    /** Fill the error status here if no error occurred */
    public static final short EiItineraryReplyStatusSuccess = 0;

    /** data is valid - however there are no more data fields to be returned */
    public static final short EiItineraryReplyStatusEndOfResult = 1;

    /** data is invalid in the reply */
    public static final short EiItineraryReplyStatusProcessingProblem = 2;

    /** data provided in the call was corrupted */
    public static final short EiItineraryReplyStatusBadParameters = 3;
  }
}
