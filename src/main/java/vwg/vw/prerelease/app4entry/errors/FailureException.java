/*
 * Checked exception holding only the detail message passed in.
 */
package vwg.vw.prerelease.app4entry.errors;

public class FailureException extends Exception {

  public FailureException(String detailMessage) {
    super(detailMessage);
  }
}
