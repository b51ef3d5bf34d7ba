/*
 * Checked exception whose only constructor takes a detail message.
 */
package vwg.vw.prerelease.app4entry.errors;

public class WarningException extends Exception {

  public WarningException(String detailMessage) {
    super(detailMessage);
  }
}
