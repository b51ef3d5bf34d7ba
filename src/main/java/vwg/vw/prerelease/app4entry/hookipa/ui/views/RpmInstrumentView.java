/*
 * Instrument view that pairs an RpmInstrument gauge with a text readout. setInstrumentValue writes
 * the formatted value to the text and the raw value to the gauge. Integer.MAX_VALUE means no
 * reading: the text then shows a placeholder and the gauge drops to 0.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

import java.text.NumberFormat;

public class RpmInstrumentView extends InstrumentView {

    private RpmInstrument gauge;
    private TextView valueText;
    private ImageView iconImage;
    private Space spacer;

    public RpmInstrumentView(final Context context) {
        super(context);
        initViews();
    }

    public RpmInstrumentView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RpmInstrumentView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Maps the no-reading marker Integer.MAX_VALUE to 0 so the gauge never receives it.
     */
    private int toValidValue(final int value) {
        return value != Integer.MAX_VALUE ? value : 0;
    }

    public static String formatValue(final Context context, final int value) {
        if (value == Integer.MAX_VALUE) {
            return context.getString(R.string.PLACEHOLDER_NO_VALUE);
        }
        // Shows thousands with exactly one decimal in the default locale. For example, 4500
        // becomes 4.5 (4,5 in a German locale) and 800 becomes 0.8.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);
        return numberFormat.format((double) value / 1000);
    }

    private void initViews() {
        FrameLayout.inflate(getContext(), R.layout.instrument_rpm, this);
        // The instrument_rpm layout must hold views with these ids and types, or the casts fail.
        gauge = (RpmInstrument) findViewById(R.id.CONTEXT_INSTRUMENTS_OBJECT_TUBE);
        valueText = (TextView) findViewById(R.id.CONTEXT_INSTRUMENTS_TEXT_VALUE);

        iconImage = (ImageView) findViewById(R.id.icon_image);
        spacer = (Space) findViewById(R.id.spaceId);
    }

    @Override
    public String getTypeUid() {
        return "rpm";
    }

    public void setGaugeColors(final int gaugeColor, final int warnGaugeColor) {
        gauge.setGaugeColors(gaugeColor, warnGaugeColor);
    }

    /**
     * Passes the views found in initViews to the base helper, so only VISIBLE or GONE have any
     * effect.
     */
    public void setIconImageVisibility(final int iconVisibility) {
        this.setIconImageVisibility(iconVisibility, iconImage, spacer);
    }

    public void setInstrumentValue(final Context context, final int value) {
        valueText.setText(formatValue(context, value));
        gauge.setCurrent(toValidValue(value));
    }
}
