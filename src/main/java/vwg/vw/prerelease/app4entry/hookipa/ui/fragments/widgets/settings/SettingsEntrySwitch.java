/*
 * A settings row that shows a label, a Switch and a status text for one boolean value. The
 * constructor inflates the layout, finds the three views, then reads the default value and the
 * on/off strings from XML and stores the value through setValue. setValue keeps the stored value,
 * the switch and the status text in step. The switch's listener and the row's click listener both
 * lead back to it. applyColors tints the thumb and track from colorSkin and colors the status text
 * from colorEnabled and colorDisabled.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;

public class SettingsEntrySwitch extends SettingsEntryGeneric<Boolean> {

    private Switch toggleSwitch;
    private TextView statusText;
    
    /**
     * render picks the text from getValue() when it is called. True gives onText ("On" unless set
     * in XML), while false or null gives offText, so the text always follows the stored value.
     */
    protected RenderFunction<Boolean> valueFormatter = new RenderFunction<Boolean>() {
        @Override
        public String render(Boolean value) {
            return getValue() ? onText : offText;
        }
    };
    
    private String onText;
    private String offText;

    public SettingsEntrySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.hookipa_settings_entry_switch, this, true);
        labelView = (TextView)content.findViewById(R.id.label);
        toggleSwitch = (Switch)content.findViewById(R.id.toggle_switch);
        statusText = (TextView)content.findViewById(R.id.toggle_status);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.settingsEntrySwitchAttrs);
        // Index 1 of the first styleable holds the initial checked state, which is false when the
        // attribute is absent.
        boolean defaultValue = a.getBoolean(1, false);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.settingsEntrySwitchLabelAttrs);
        // onText comes from index 1 and offText from index 0 of the label styleable. Either one
        // falls back to "On" or "Off" when its attribute is missing.
        onText = a.getString(1);
        if (onText == null) {
            onText = "On";
        }
        offText = a.getString(0);
        if (offText == null) {
            offText = "Off";
        }
        a.recycle();
        // Called last, so the status text renders with onText and offText already set. The views
        // are found by now, so this also checks the switch.
        setValue(defaultValue);
    }

    /**
     * Requires the switch's context to be a BaseActivity, otherwise the casts throw
     * ClassCastException. The result is a thumb drawn in colorSkin when checked and in
     * colorDisabled otherwise.
     */
    private void setupThumbDrawables() {

        Drawable thumbChecked = getResources().getDrawable(R.drawable.hookipa_switch_thumb);
        // mutate() gives this copy its own state, so tinting it does not recolor the other thumb
        // or other users of the same drawable resource.
        thumbChecked.mutate();
        ((BaseActivity) toggleSwitch.getContext()).getUiUtils().tintDrawableSrcIn(thumbChecked, colorSkin);

        Drawable thumbUnchecked = getResources().getDrawable(R.drawable.hookipa_switch_thumb);
        thumbUnchecked.mutate();
        ((BaseActivity) toggleSwitch.getContext()).getUiUtils().tintDrawableSrcIn(thumbUnchecked, colorDisabled);

        StateListDrawable stateThumb = new StateListDrawable();
        stateThumb.addState(new int[] { android.R.attr.state_checked }, thumbChecked);
        // The empty state set matches every state. StateListDrawable uses the first match, so this
        // entry must come after the checked one.
        stateThumb.addState(new int[] { }, thumbUnchecked);
        toggleSwitch.setThumbDrawable(stateThumb);

        ((BaseActivity) toggleSwitch.getContext()).getUiUtils().setSwitchTrackDrawable(toggleSwitch, colorSkin);
    }

    @Override
    protected void applyColors() {
        setupThumbDrawables();

        // The status text is enabled only while the value is true (see setValue), so on shows
        // colorEnabled and off shows colorDisabled.
        ColorStateList colorStates = new ColorStateList(
                new int[][] {{ android.R.attr.state_enabled }, {-android.R.attr.state_enabled} }, new int[] { colorEnabled, colorDisabled } );

        statusText.setTextColor(colorStates);
    }

    @Override
    public Boolean getValue() {
        Boolean val = super.getValue();
        // A null stored value reads as false, so callers can unbox the result without a null
        // check.
        return (val != null) ? val.booleanValue() : false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView.setText(getTitle());
        // The switch is synced before the listener is attached, so this first setChecked does not
        // call setValue.
        toggleSwitch.setChecked(getValue());
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setValue calls setChecked again with the same value. CompoundButton only
                // notifies on a change, so this does not loop.
                setValue(isChecked);
            }

        });
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap anywhere on the row flips the switch, and the checked listener then stores
                // the new value.
                toggleSwitch.setChecked(!getValue());
            }
        });

    }

    @Override
    public void setValue(Boolean value) {
        super.setValue(value);
        // The null checks let setValue run before the constructor has found the views, such as
        // during the superclass constructor.
        if (toggleSwitch != null) {
            toggleSwitch.setChecked(getValue().booleanValue());
        }
        if (statusText != null) {
            statusText.setText(valueFormatter.render(getValue()));
            // The enabled state selects the status text color set up in applyColors: true gives
            // colorEnabled and false gives colorDisabled.
            statusText.setEnabled(getValue());
        }
    }

}
