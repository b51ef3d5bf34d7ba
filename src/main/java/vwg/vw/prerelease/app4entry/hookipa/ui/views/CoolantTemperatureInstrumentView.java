/*
 * Coolant temperature instrument that inflates its layout into itself and keeps the gauge, value
 * text, unit text, icon and spacer views it finds there. Every constructor calls initViews, so the
 * setters can rely on these references. A value is shown both as text and on the gauge.
 * Integer.MAX_VALUE stands for "no value": the text shows a placeholder and the gauge shows 0.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.model.Unit;

public class CoolantTemperatureInstrumentView extends InstrumentView {
    private ImageView iconImage;
    private Space spacer;
    private TemperatureInstrument temperatureGauge;
    private TextView unitText;
    private TextView valueText;

    public CoolantTemperatureInstrumentView(Context context) {
        super(context);
        initViews();
    }

    public CoolantTemperatureInstrumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CoolantTemperatureInstrumentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        FrameLayout.inflate(getContext(), R.layout.instrument_coolant_temperature, this);
        this.temperatureGauge = (TemperatureInstrument) findViewById(R.id.CONTEXT_INSTRUMENTS_OBJECT_TUBE);
        this.valueText = (TextView) findViewById(R.id.CONTEXT_INSTRUMENTS_TEXT_VALUE);
        this.unitText = (TextView) findViewById(R.id.CONTEXT_INSTRUMENTS_UNIT_TEXT_VIEW);
        this.iconImage = (ImageView) findViewById(R.id.icon_image);
        this.spacer = (Space) findViewById(R.id.spaceId);
    }

    /**
     * Returns, for example, "90" for 90, and the placeholder string for Integer.MAX_VALUE.
     */
    public static String formatValue(Context context, int value) {
        if (value == Integer.MAX_VALUE) {
            return context.getString(R.string.PLACEHOLDER_NO_VALUE);
        }
        return String.valueOf(value);
    }

    /**
     * Stops the gauge from being driven by the Integer.MAX_VALUE sentinel by mapping it to 0.
     */
    private int sanitizeValue(int rawValue) {
        if (rawValue == Integer.MAX_VALUE) {
            return 0;
        }
        return rawValue;
    }

    @Override // vwg.vw.prerelease.app4entry.hookipa.ui.views.InstrumentView
    public String getTypeUid() {
        // Fixed identifier for this instrument type.
        return "coolant_temp";
    }

    public void setInstrumentValue(Context context, int value) {
        this.valueText.setText(formatValue(context, value));
        this.temperatureGauge.setCurrent(sanitizeValue(value));
    }

    /**
     * The unit label and the gauge tick values are updated together so that they stay consistent.
     */
    public void setInstrumentUnit(int textID, Unit unit) {
        this.unitText.setText(textID);
        this.temperatureGauge.setTickerValuesForUnit(unit);
    }

    public void setGaugeColors(int colorPrimary, int colorSecondary) {
        this.temperatureGauge.setGaugeColors(colorPrimary, colorSecondary);
    }

    public void setIconImageVisibility(int iconImageVisibility) {
        // Hands the icon and spacer views to the inherited helper that applies the visibility.
        setIconImageVisibility(iconImageVisibility, this.iconImage, this.spacer);
    }
}
