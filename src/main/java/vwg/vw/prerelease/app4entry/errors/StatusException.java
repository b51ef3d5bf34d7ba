/*
 * Checked exception built solely from a detail message string.
 */
package vwg.vw.prerelease.app4entry.errors;

public class StatusException extends Exception {

  public StatusException(String detailMessage) {
    super(detailMessage);
  }
}
