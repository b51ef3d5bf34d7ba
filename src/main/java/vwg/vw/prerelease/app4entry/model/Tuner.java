/*
 * Holds the tuner's current station, band, frequency and radio text, and turns them into display
 * strings using Android string resources. Callers read getDisplayTitle, getFrequencyText and
 * getRadioTextOrWaiting. These route through formatFrequency, which switches on the band type, and
 * through getRadioTextDisplay, which maps known raw texts to localized placeholders. Equality and
 * hashing cover the inherited fields plus all four tuner fields.
 */
package vwg.vw.prerelease.app4entry.model;

import android.content.Context;

import de.volkswagen.mapsandmore.R;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.format.ShortCodeTable;

public class Tuner extends ViwiObject {

    public static final Tuner NULL = new Tuner();
    private static final String RADIO_TEXT_UNAVAILABLE = "No radio text available";
    private static final String RADIO_TEXT_WAITING = "Waiting for radio text";
    private static final CharSequence RADIO_TEXT_PLEASE_WAIT = "Please wait..";

    public Station currentStation = Station.NULL;
    public Band currentBand = Band.NULL;
    public String radioText = DefaultValues.NOT_AVAILABLE;
    public int currentFrequency;
    private static final int HUNDRED = 100;
    private static final int THOUSAND = 1000;

    public Tuner() {
        super();
    }

    public Tuner(final String id, final String name, final String uri) {
        super(id, name, uri);
    }

    /**
     * The copy shares the same Station and Band objects as the source, so changes to their fields
     * show through both tuners.
     */
    public Tuner(final Tuner tuner) {
        this(tuner.id, tuner.name, tuner.uri);
        currentStation = tuner.currentStation;
        currentBand = tuner.currentBand;
        currentFrequency = tuner.currentFrequency;
        radioText = tuner.radioText;
    }

    /**
     * The checks run in order and a later match overwrites an earlier one. A text containing both
     * the waiting phrase and the unavailable phrase therefore ends up as the no-value placeholder.
     */
    private String getRadioTextDisplay(Context context) {
        String noValuePlaceholder = context.getString(R.string.PLACEHOLDER_NO_VALUE);
        String radioTextDisplay = radioText;

        if (radioText.equals(DefaultValues.NOT_AVAILABLE)) {
            radioTextDisplay = noValuePlaceholder;
        }
        if (radioText.contains(RADIO_TEXT_WAITING) || radioText.contains(RADIO_TEXT_PLEASE_WAIT)) {
            radioTextDisplay = context.getString(R.string.CONTEXT_RADIO_RADIOTEXT_WAITING);
        }
        if (radioText.contains(RADIO_TEXT_UNAVAILABLE)) {
            radioTextDisplay = context.getString(R.string.PLACEHOLDER_NO_VALUE);
        }

        return radioTextDisplay;
    }

    /**
     * An unknown band type yields an empty string.
     */
    private String formatFrequency(Context context, int frequency) {
        String frequencyDisplay = "";

        switch (currentBand.getType()) {
            case AM:
                frequencyDisplay = String.format(context.getString(R.string.PLACEHOLDER_KHZ), frequency);
                break;
            case FM:
                // The integer division splits the value into thousands and the hundreds digit. For
                // example, 98500 passes 98 and 5, and the lower two digits are dropped.
                frequencyDisplay = String.format(context.getString(R.string.PLACEHOLDER_THOUSANDS_DOT_HUNDREDS),
                        frequency / THOUSAND, frequency % THOUSAND / HUNDRED);
                break;
            case DAB:
                frequencyDisplay = ShortCodeTable.lookupCode(frequency);
                break;
            default:
                // nothing to do
                break;
        }
        return frequencyDisplay;
    }

    /**
     * A digital station with reception quality 0 counts as having no reception.
     */
    private boolean hasNoDigitalReception() {
        return currentStation != null && currentStation.digitalRadioFlag &&
                currentStation.receptionQuality == 0;
    }

    public String getFrequencyText(Context context) {
        return formatFrequency(context, currentFrequency);
    }

    /**
     * This needs the exact same class and a passing super.equals before the fields are compared.
     * Stations compare by id only, so tuners whose stations differ in other fields can still be
     * equal.
     */
    @Override
    public boolean equals(final Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if ((o == null) || (getClass() != o.getClass())) {
            result = false;
        } else if (!super.equals(o)) {
            result = false;
        } else {
            final Tuner tuner = (Tuner) o;
            result = ((currentFrequency == tuner.currentFrequency) &&
                      Objects.equals(currentStation, tuner.currentStation) &&
                      Objects.equals(currentBand, tuner.currentBand) &&
                      Objects.equals(radioText, tuner.radioText)) &&
                      id.equals(tuner.id);
        }
        return result;
    }

    public String getRadioTextOrWaiting(Context context) {
        String radioText;

        // Missing digital reception takes precedence, so the waiting text is shown whatever
        // radioText holds.
        if (hasNoDigitalReception()) {
            radioText = context.getString(R.string.CONTEXT_RADIO_RADIOTEXT_WAITING);
        } else {
            radioText = getRadioTextDisplay(context);
        }

        return radioText;
    }

    /**
     * Display the program service name if there is one available. Otherwise, display the frequency.
     *
     * @param c {@link Context} to read string resources
     * @return display title of the current station
     */
    public String getDisplayTitle(Context c) {
        String displayTitle;
        // The check against NULL uses reference identity, so a separate Station instance with
        // placeholder values still supplies its name.
        if (currentStation != Station.NULL && currentStation != null) {
            displayTitle = currentStation.name;
        } else {
            displayTitle = formatFrequency(c, currentFrequency);
        }
        return displayTitle;
    }

    @Override
    public int hashCode() {
        // This hashes the same fields that equals compares, keeping equal tuners on equal hashes.
        return Objects.hash(super.hashCode(), id, currentStation, currentBand, radioText, currentFrequency);
    }

    @Override
    public String toString() {
        return "Tuner{" +
                super.toString() +
                "currentStation=" + currentStation +
                ", currentBand=" + currentBand +
                ", radioText='" + radioText + '\'' +
                ", currentFrequency=" + currentFrequency +
                '}';
    }
}
