/*
 * Formats milliseconds as minutes:seconds.hundredths, so 83450 ms gives "01:23.45"; minutes wrap
 * at 1000.
 */
package vwg.vw.prerelease.app4entry.l.e.format;

public class DurationFormatter {

    public String formatTime(final long ms) {
        final long centis = ms / 10;
        final int deciSecs = (int) (centis % 100);
        final int secs = (int) (centis / 100 % 60);
        final int mins = (int) (centis / 100 / 60 % 1000);
        return (String.format("%02d:%02d.%02d", mins, secs, deciSecs));
    }

}
