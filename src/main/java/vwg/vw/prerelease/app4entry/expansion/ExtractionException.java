/*
 * Checked exception that carries any unzip failure together with its original cause.
 */
package vwg.vw.prerelease.app4entry.expansion;

public class ExtractionException extends Exception {
    public ExtractionException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }
}
