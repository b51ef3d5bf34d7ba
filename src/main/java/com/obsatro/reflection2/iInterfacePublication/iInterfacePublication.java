package com.obsatro.reflection2.iInterfacePublication;

/**
 * Shared constants for both ends of the interface publication channel. The 255 cap fits the
 * one-byte count used on the wire.
 */
public interface iInterfacePublication
{
  /************/
  /** Consts **/
  /************/
  
  /** maximum number of females published */
  short KiInterfacePublicationMaxInterfaces = 255;
}
