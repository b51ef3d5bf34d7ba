/*
 * Checked exception that carries nothing beyond its detail message.
 */
package vwg.vw.prerelease.app4entry.errors;

public class ErrorException extends Exception {

  public ErrorException(String detailMessage) {
    super(detailMessage);
  }
}
