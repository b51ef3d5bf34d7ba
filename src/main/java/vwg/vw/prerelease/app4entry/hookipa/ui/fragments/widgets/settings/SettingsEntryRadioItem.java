/*
 * A settings row for one option, with a check box, a label and an optional icon, holding a Boolean
 * value. The constructor picks one of two layouts by attribute, hides the icon when none is given
 * and loads the default value. setValue keeps the check box and the label color in step with the
 * value. After inflation, both a check box change and a click on the row feed back into setValue.
 * SettingsEntryRadioGroup reads checkBox and imageView directly.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;

public class SettingsEntryRadioItem extends SettingsEntryGeneric<Boolean>
{
    protected CheckBox checkBox;
    protected ImageView imageView;

    public SettingsEntryRadioItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Deal with custom attributes
        TypedArray settings = context.obtainStyledAttributes(attrs, R.styleable.settingsEntryRadioItem);

        // Inflate the layout (attribute index 0: check box on the left)
        View view = null;
        if (settings.getBoolean(0, false))
            view = LayoutInflater.from(context).inflate(R.layout.hookipa_settings_entry_radio_item_button_left, this, true);
        else
            view = LayoutInflater.from(context).inflate(R.layout.hookipa_settings_entry_radio_item, this, true);

        labelView = view.findViewById(R.id.label);
        checkBox = view.findViewById(R.id.check_box);
        imageView = view.findViewById(com.example.ltl.R.id.image);

        // Optional icon (attribute index 1)
        Drawable icon = settings.getDrawable(1);
        // Without an icon the image view is GONE, so the label takes its space.
        if (icon == null)
            imageView.setVisibility(View.GONE);
        else
            imageView.setImageDrawable(icon);

        settings = context.obtainStyledAttributes(attrs, R.styleable.settingsEntryData);

        // Load the default value (attribute index 1)
        setValue(settings.getBoolean(1, false));

        // Release the attributes
        settings.recycle();
    }

    @Override
    protected void applyColors()
    {
        Drawable checked = getResources().getDrawable(R.drawable.hookipa_checkbox_selected);
        checked.mutate();
        ((BaseActivity) checkBox.getContext()).getUiUtils().tintDrawableSrcIn(checked, colorSkin);
        Drawable notChecked = getResources().getDrawable(R.drawable.hookipa_checkbox_not_selected);
        notChecked.mutate();
        notChecked.setColorFilter(colorDisabled, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable checkBoxIcon = new StateListDrawable();
        checkBoxIcon.addState(new int[]{android.R.attr.state_checked}, checked);
        // The checked entry must come before the empty catch-all, because the first matching state
        // wins.
        checkBoxIcon.addState(new int[]{}, notChecked);
        checkBox.setButtonDrawable(checkBoxIcon);
    }

    @Override
    public Boolean getValue()
    {
        Boolean value = super.getValue();
        // Treating null as false lets callers unbox the value before any value is set, as
        // setChecked and the toggle on click both do.
        if (value == null)
            return false;
        return value;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        labelView.setText(getTitle());
        checkBox.setChecked(getValue());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean value)
            {
                // setValue calls setChecked with the same state, which does not fire this listener
                // again, so the exchange ends after one round.
                setValue(value);
            }
        });
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setValue(!getValue());
            }
        });
    }

    @Override
    public void setValue(Boolean value)
    {
        super.setValue(value);
        if (checkBox != null)
            checkBox.setChecked(getValue());
        if (labelView != null)
            labelView.setTextColor(value ? colorEnabled : colorDisabled);
    }
}
