package com.obsatro.reflection2.iContentProvisioning;

/**
 * Holds the constants and value types shared by the Male and Female sides of this interface.
 */
public interface iContentProvisioning {
	
  /**
   * Status codes sent as one unsigned byte (writeUint8) in the completion notifications.
   */
  public final class TiContentProvisioningError {
  /**
   *	Synchronization status:EiContentProvisioningErrorNone
   *
   *	All requested content items have been successfully synced.
   */
  public static final short EiContentProvisioningErrorNone = (short) 0x0000;

  /**
   * Synchronization status:EiContentProvisioningErrorGeneral
   *
   * An unspecified error occurred. 
	 * This error covers internal errors (running out of memory etc).
   */
  public static final short EiContentProvisioningErrorGeneral = (short) 0x0001;

  /**
   * Synchronization status:EiContentProvisioningErrorCopyContentFailed
   * A content item could not be copied from the source to the destination URI. 
	 * It could for instance not be found at the source URI or the destination directory does not exist.
   */
  public static final short EiContentProvisioningErrorCopyContentFailed = (short) 0x0002;

  /**
   * Synchronization status:EiContentProvisioningErrorContentValidationFailed
   * A copied content item has failed validation.
   */
  public static final short EiContentProvisioningErrorContentValidationFailed = (short) 0x0003;

  /**
   * Synchronization status:EiContentProvisioningErrorUnsupportedURI
   * The scheme of a URI is not supported.
   */
  public static final short EiContentProvisioningErrorUnsupportedURI = (short) 0x0004;

  /**
   * Synchronization status:EiContentProvisioningErrorURIMalformatted
   * An URI is malformatted.
   */
  public static final short EiContentProvisioningErrorURIMalformatted = (short) 0x0005;

  /**
   * Synchronization status:EiContentProvisioningErrorURIDirectoryDoesNotExist
   * A target directory for one or more content items does not exist.
   */
  public static final short EiContentProvisioningErrorURIDirectoryDoesNotExist = (short) 0x0006;

  /**
   * Synchronization status:EiContentProvisioningErrorUnsupportedContentType
   * A content item type is not supported. This error covers cases such as a content item having an 
	 * unrecognised type string as well as the cases when a content item has a known but not supported type.
   */
  public static final short EiContentProvisioningErrorUnsupportedContentType = (short) 0x0007;

  /**
   * Synchronization status:EiContentProvisioningErrorCouldNotPersistLog
   * The reconciliation information (for instance, a log) could not be persisted.
   */
  public static final short EiContentProvisioningErrorCouldNotPersistLog = (short) 0x0008;

  /**
   * Synchronization status:EiContentProvisioningErrorAlreadySubscribed
   * An attempt was made by the providing component to register oneself on the interface more than once.
   */
  public static final short EiContentProvisioningErrorAlreadySubscribed = (short) 0x0009;

  /**
   * Synchronization status:EiContentProvisioningErrorNotSubscribed
   * An attempt was made for the providing component to de-register oneself on the interface 
	 * despite not being subscribed.
   */
  public static final short EiContentProvisioningErrorNotSubscribed = (short) 0x000A;
  }


	
  /**
   *  	EiContentProvisioningContentItem
   * 
   * Provides the representation of a content item. A content item represents a file that a Content 
   * Provider components wants to be handed over to the content targets
   */
  public final class TiContentProvisioningContentItem {
        /**
         * Neither value is checked here; the proxy rejects a null item but not null fields, and it
         * enforces the length limits when marshalling.
         */
        public TiContentProvisioningContentItem(String contentType, String contentURI) {
            this.contentType = contentType;
            this.contentURI = contentURI;
        }

        /**
         * Type of the content to be transferred.
         */
        public final String contentType;

        /**
         * Source of the content to be transferred.
         */
        public final String contentURI;

  }

    /** 
     *  Maximum number of characters of a content type.
     */
    public static final byte KiContentProvisioningContentTypeMaxLength = (byte) 0x40;

    /** 
     *  Maximum number of content types in list of content types (e.g. 
	   *  	ReconcileAndSubscribe).
     */
    public static final short KiContentProvisioningContentTypeMaxEntries = (short) 0x80;

    /** 
     *   Maximum number of characters of a URI (source or destination).
     */
    public static final short KiContentProvisioningURIMaxLength = (short) 0x0200;

    /** 
     * Max length of a list of content items
     */
    public static final short KiContentProvisioningContentItemListMaxEntries = (short) 0x0200;


}
