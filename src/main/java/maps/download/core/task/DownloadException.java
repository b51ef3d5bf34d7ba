/*
 * Checked exception carrying a download failure, built from a cause or a message.
 */
package maps.download.core.task;

public class DownloadException extends Exception {

    public DownloadException(Exception e) {
        super(e);
    }

    public DownloadException(String message) {
        super(message);
    }
}
