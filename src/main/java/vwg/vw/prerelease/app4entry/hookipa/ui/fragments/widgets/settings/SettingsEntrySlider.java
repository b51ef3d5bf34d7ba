/*
 * A settings row with a label, a value text, minus and plus buttons and a seek bar for choosing
 * one entry from an array of allowed integers. The stored value is the index into that array,
 * while getValue and the listener see the allowed value itself. setIndexValue clamps the index,
 * stores it and updates the text and the seek bar; setValue maps an allowed value back to its
 * index. setAllowedValues and setRange replace the array, clamp the current index again, apply the
 * layout default once and rewire the views.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;


public class SettingsEntrySlider extends SettingsEntryGeneric<Integer>
{
    /**
     * Only user drags change the value. setIndexValue's own setProgress call reports fromUser as
     * false, so it does not loop back here.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            if (fromUser)
                setIndexValue(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }
    };

    /**
     * Starts with a single zero entry so that index 0 is valid before any range is set.
     */
    private int[] allowedValues = {0};
    /**
     * The default value declared in layout, selected when the allowed values are first set.
     */
    private Integer defaultValue;
    private TextView valueView;
    private ImageView minusView;
    private ImageView plusView;
    private SeekBar seekBar;

    public SettingsEntrySlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflate the layout
        View view = LayoutInflater.from(context).inflate(R.layout.hookipa_settings_entry_slider, this, true);

        labelView = view.findViewById(R.id.label);
        valueView = view.findViewById(R.id.value);
        minusView = view.findViewById(R.id.minus);
        plusView = view.findViewById(R.id.plus);
        seekBar = view.findViewById(R.id.seek_bar);

        // Deal with custom attributes
        TypedArray settings = context.obtainStyledAttributes(attrs, R.styleable.settingsEntryData);

        // Load the default value (attribute index 1); index 0 stands until the allowed values are set
        defaultValue = settings.getInt(1, 0);
        // Index 0 is valid against the initial one-entry array, so the value text shows 0 until
        // the allowed values are set.
        setIndexValue(0);

        // Release the attributes
        settings.recycle();
    }

    private void applyDrawables()
    {
        // The enabled and disabled versions are built from the images the layout put in the
        // buttons. Without a constant state those images cannot be copied, and the buttons keep
        // them as they are.
        Drawable.ConstantState minusConstantState = minusView.getDrawable().getConstantState();
        Drawable.ConstantState plusConstantState = plusView.getDrawable().getConstantState();

        if (minusConstantState == null || plusConstantState == null)
            return;

        Drawable minusEnabled = minusConstantState.newDrawable();
        Drawable plusEnabled = plusConstantState.newDrawable();
        Drawable minusDisabled = minusConstantState.newDrawable();
        Drawable plusDisabled = plusConstantState.newDrawable();
        // Only the disabled copies are mutated and multiplied by colorDisabled, so the enabled
        // copies keep their original look.
        minusDisabled.mutate().setColorFilter(colorDisabled, PorterDuff.Mode.MULTIPLY);
        plusDisabled.mutate().setColorFilter(colorDisabled, PorterDuff.Mode.MULTIPLY);

        StateListDrawable minusStates = new StateListDrawable();
        minusStates.addState(new int[]{android.R.attr.state_enabled}, minusEnabled);
        minusStates.addState(new int[]{-android.R.attr.state_enabled}, minusDisabled);
        StateListDrawable plusStates = new StateListDrawable();
        plusStates.addState(new int[]{android.R.attr.state_enabled}, plusEnabled);
        plusStates.addState(new int[]{-android.R.attr.state_enabled}, plusDisabled);

        minusView.setImageDrawable(minusStates);
        plusView.setImageDrawable(plusStates);
    }

    private void applyTextColors()
    {
        ColorStateList colors = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        }, new int[]{
                colorEnabled,
                colorDisabled
        });
        labelView.setTextColor(colors);
        valueView.setTextColor(colors);
    }

    private void setupViews()
    {
        // The seek bar runs from 0 to the last index, so its progress equals the index.
        seekBar.setMax(allowedValues.length - 1);

        minusView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // value is the stored index here, not the allowed value; steps past either end are
                // clamped by setIndexValue.
                setIndexValue(value - 1);
            }
        });

        plusView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setIndexValue(value + 1);
            }
        });

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        labelView.setText(getTitle());
        valueView.setText(renderFunction.render(getValue()));
    }

    private void setIndexValue(Integer value)
    {
        final int maxIndex = allowedValues.length - 1;

        // Example: with six allowed values, -1 becomes 0 and 9 becomes 5.
        if (value < 0)
            value = 0;
        else if (value > maxIndex)
            value = maxIndex;

        super.setValue(value);

        if (valueView != null)
            valueView.setText(renderFunction.render(getValue()));

        if (seekBar != null)
            seekBar.setProgress(value);
    }

    @Override
    protected void onEnabledChanged()
    {
        labelView.setEnabled(isEnabled());
        valueView.setEnabled(isEnabled());
        minusView.setEnabled(isEnabled());
        plusView.setEnabled(isEnabled());
        seekBar.setEnabled(isEnabled());
    }

    @Override
    protected void applyColors()
    {
        // The progress and thumb drawables are mutated before tinting so the skin color stays on
        // this seek bar.
        seekBar.getProgressDrawable().mutate().setColorFilter(colorSkin, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().mutate().setColorFilter(colorSkin, PorterDuff.Mode.SRC_IN);
        applyTextColors();
        applyDrawables();
    }

    public int[] getAllowedValues()
    {
        return allowedValues;
    }

    @Override
    public Integer getValue()
    {
        // Throws if the stored index is null.
        return allowedValues[super.getValue()];
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        setupViews();
    }

    public void setAllowedValues(int[] values)
    {
        allowedValues = values;
        // The current index is re-clamped when the allowed values change; the first time, the
        // default value is selected.
        setIndexValue(value);
        selectDefaultValue();
        setupViews();
    }

    public void setRange(int min, int max, int step)
    {
        // Example: min 0, max 10, step 3 gives ceil(11 / 3) = 4 entries: 0, 3, 6, 9. max itself is
        // included only when it falls on a step, as with step 2, which gives 0, 2, 4, 6, 8, 10.
        int length = (int) Math.ceil((max - min + 1.0F) / step);
        allowedValues = new int[length];
        for (int i = 0; i < allowedValues.length; ++i)
            allowedValues[i] = min + (step * i);
        // The old index is clamped to the new array before the default is applied.
        setIndexValue(value);
        selectDefaultValue();
        setupViews();
    }

    private void selectDefaultValue()
    {
        // defaultValue is cleared after its first use, so later range changes keep the current
        // selection.
        if (defaultValue != null)
            setValue(defaultValue);
        defaultValue = null;
    }

    @Override
    public void setValue(Integer value)
    {
        for (int i = 0; i < allowedValues.length; ++i)
        {
            // A value not in the array leaves the index unchanged and sends no notification. If a
            // value appears more than once, the first position wins.
            if (allowedValues[i] == value)
            {
                setIndexValue(i);
                break;
            }
        }
    }
}
