package vwg.vw.prerelease.app4entry.errors;

/**
 * Checked exception that can wrap a cause along with its message.
 */
public class ChainedException extends Exception {
  /**
   * Constructs a new {@code ChainedException} that contains the specified
   * detail message.
   *
   * @param detailMessage the detail message for this exception.
   */
  public ChainedException(String detailMessage) {
    super(detailMessage);
  }

  /**
   * Constructs a new {@code ChainedException} with the specified detail
   * message and the specified cause.
   *
   * @param detailMessage the detail message for this exception.
   * @param throwable the cause of this exception.
   */
  public ChainedException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }
}
