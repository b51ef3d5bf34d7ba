/*
 * A settings row with a label and a fixed icon whose colors follow the view's enabled state. The
 * base class runs applyColors after inflation and after each color setter. Here applyColors builds
 * a color state list for the label and a state-list drawable from two tinted copies of the icon.
 * onEnabledChanged passes the enabled flag to both children, so those lists switch.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

public class SettingsEntryCancel extends SettingsEntryGeneric<Void>
{
    private ImageView iconView;

    public SettingsEntryCancel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflate the layout
        View view = LayoutInflater.from(context).inflate(R.layout.hookipa_settings_entry_cancel, this, true);

        labelView = view.findViewById(R.id.label);
        iconView = view.findViewById(com.example.ltl.R.id.icon);
    }

    @Override
    protected void onEnabledChanged()
    {
        // Child views don't inherit the enabled state, so it is copied to them here for their
        // state lists to react.
        labelView.setEnabled(isEnabled());
        iconView.setEnabled(isEnabled());
    }

    @Override
    protected void applyColors()
    {
        ColorStateList colors = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        }, new int[]{
                colorEnabled,
                colorDisabled,
        });
        labelView.setTextColor(colors);

        // Create the enabled icon
        Drawable enabledIcon = getResources()
                .getDrawable(R.drawable.hkp_context_settings_disconnect);
        // mutate gives this copy its own state, so the color filter does not spread to other users
        // of the same drawable resource.
        enabledIcon.mutate();
        enabledIcon.setColorFilter(colorEnabled, PorterDuff.Mode.SRC_IN);

        // Create the disabled icon
        Drawable disabledIcon = getResources()
                .getDrawable(R.drawable.hkp_context_settings_disconnect);
        disabledIcon.mutate();
        disabledIcon.setColorFilter(colorDisabled, PorterDuff.Mode.SRC_IN);

        // Create the state list drawable
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[]{android.R.attr.state_enabled}, enabledIcon);
        // StateListDrawable picks the first matching entry, so the empty catch-all must come after
        // the enabled entry.
        icon.addState(new int[]{}, disabledIcon);
        iconView.setImageDrawable(icon);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The base constructor stored the title before labelView existed, so the title is shown
        // here.
        labelView.setText(getTitle());
    }
}
