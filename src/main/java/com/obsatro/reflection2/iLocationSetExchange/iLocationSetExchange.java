package com.obsatro.reflection2.iLocationSetExchange;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * @class iLocationSetExchange
 * 
 * @brief Exports and imports sets of locations to and from files.
 */
public interface iLocationSetExchange {
  // ---------------------------------------------------------------------------------------------------------
  // constants
  // ---------------------------------------------------------------------------------------------------------

  /// Maximum number of ids in a marshalled id list
  final static short KiLocationSetExchangeMaxIds = 255;

  /// Maximum length of an itinerary name
  final static short KiLocationSetExchangeMaxItineraryNameLength = 16383;

  /// Maximum length of a file URI
  final static short KiLocationSetExchangeMaxFileUriLength = 4096;

  // ---------------------------------------------------------------------------------------------------------
  // types
  // ---------------------------------------------------------------------------------------------------------
  /**
   * @name Values of TiLocationSetExchangeResult
   * @brief Enumeration of result codes for import/export operations
   */
  static final class TiLocationSetExchangeResult {
    /**
     * Result codes fit in one byte on the wire, because both proxies write them with writeUint8.
     */
    public final static short EiLocationSetExchangeResultSuccess = 0; ///< Operation succeeded
    public final static short EiLocationSetExchangeResultPartialSuccess = 1; ///< Operation partially succeeded
    public final static short EiLocationSetExchangeResultProcessingProblem = 2; ///< Error during processing
    public final static short EiLocationSetExchangeResultBadParameters = 3; ///< Invalid parameters
    public final static short EiLocationSetExchangeResultUnsupportedAmountOfLocations = 4; ///< Unsupported number of locations
    public final static short EiLocationSetExchangeResultInvalidFileFormat = 5; ///< The file format is invalid or cannot be handled
  }

  ;

  /**
   * @name Export file formats
   * Defines the different formats in which a set of locations can be exported to a file
   */
  static final class TiLocationSetExchangeFileFormat {
    /**
     * The format number is also the union selector in TiLocationSetExchangeExportDescription, so
     * GPX must stay 0 to match GpxExportDescription.
     */
    public final static short EiLocationSetExchangeFileFormatGPX = 0; ///< GPX file format
    public final static short EiLocationSetExchangeFileFormatITN = 1; ///< ITN file format
  }

  ;

  /**
   * @name Set types
   * Defines the different types of sets of stored locations
   */
  static final class TiLocationSetExchangeSetType {
    /// A recorded track
    public final static short EiLocationSetExchangeSetTypeTrack = 1;
    /// An defined itinerary
    public final static short EiLocationSetExchangeSetTypeItinerary = 2;
  }

  ;

  /**
   * Union identifying a set: either a track id or an itinerary name, selected by {@link #type}.
   */
  static class TiLocationSetExchangeSetId {
    /**
     * Selects which accessor holds data. Calling the other accessor throws
     * ReflectionBadParameterException.
     */
    public final short type;

    /**
     * The private constructor limits instances to the two nested subclasses, so type is always 1
     * or 2.
     */
    private TiLocationSetExchangeSetId(short type) {
      this.type = type;
    }

    public static final TiLocationSetExchangeSetId EiLocationSetExchangeSetTypeItinerary(String name) {
      return new ItinerarySetId(name);
    }

    public static final TiLocationSetExchangeSetId EiLocationSetExchangeSetTypeTrack(int trackId) {
      return new TrackSetId(trackId);
    }

    /**
     * The base class throws here. Only ItinerarySetId overrides this accessor.
     */
    public String getEiLocationSetExchangeSetTypeItinerary() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public int getEiLocationSetExchangeSetTypeTrack() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }

    private static final class ItinerarySetId extends TiLocationSetExchangeSetId {
      private final String value;

      protected ItinerarySetId(String value) {
        // Must equal EiLocationSetExchangeSetTypeItinerary, because the proxies switch on type to
        // choose which accessor to call.
        super((short) 2);
        this.value = value;
      }

      @Override
      public final String getEiLocationSetExchangeSetTypeItinerary() {
        return value;
      }
    }

    private static final class TrackSetId extends TiLocationSetExchangeSetId {
      private final int value;

      protected TrackSetId(int value) {
        // Must equal EiLocationSetExchangeSetTypeTrack.
        super((short) 1);
        this.value = value;
      }

      @Override
      public final int getEiLocationSetExchangeSetTypeTrack() {
        return value;
      }
    }
  }

  /**
   * Union describing an export, selected by {@link #format}.
   */
  static class TiLocationSetExchangeExportDescription {
    /**
     * Written as the union selector byte before the payload.
     */
    public final short format;

    private TiLocationSetExchangeExportDescription(short format) {
      this.format = format;
    }

    public static final TiLocationSetExchangeExportDescription EiLocationSetExchangeFileFormatGPX(int[] ids) {
      return new GpxExportDescription(ids);
    }

    /**
     * Only GpxExportDescription overrides this accessor. It returns the stored array itself, not a
     * copy.
     */
    public int[] getEiLocationSetExchangeFileFormatGPX() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }

    private static final class GpxExportDescription extends TiLocationSetExchangeExportDescription {
      private final int[] value;

      protected GpxExportDescription(int[] value) {
        // Must equal EiLocationSetExchangeFileFormatGPX.
        super((short) 0);
        this.value = value;
      }

      @Override
      public final int[] getEiLocationSetExchangeFileFormatGPX() {
        return value;
      }
    }
  }

}
