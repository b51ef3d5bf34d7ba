/*
 * A settings row that shows a label, a text value and an optional navigation arrow. The base class
 * render function turns the String value into display text. The default value comes from a layout
 * attribute. setValue stores the value, which notifies any listener, and refreshes the text once
 * the value view is bound. onFinishInflate fills in the label and renders the value again.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;


public class SettingsEntryData extends SettingsEntryGeneric<String>
{
    private ImageView arrowView;
    private TextView valueView;

    public SettingsEntryData(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflate the layout
        View view = LayoutInflater.from(context).inflate(R.layout.hookipa_settings_entry_data, this, true);

        labelView = view.findViewById(R.id.label);
        valueView = view.findViewById(R.id.value);
        arrowView = view.findViewById(R.id.arrow);

        // Deal with custom attributes
        TypedArray settings = context.obtainStyledAttributes(attrs, R.styleable.settingsEntryData);

        // Load the default value (attribute index 1)
        CharSequence sequence = settings.getText(1);
        // A missing attribute gives null, which the default render function shows as empty text.
        setValue(sequence != null ? sequence.toString() : null);

        // Release the attributes
        settings.recycle();
    }

    public boolean getNavigationIndicatorVisible()
    {
        return arrowView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        labelView.setText(getTitle());
        valueView.setText(renderFunction.render(getValue()));
    }

    public void setNavigationIndicatorVisible(boolean visible)
    {
        // GONE rather than INVISIBLE, so a hidden arrow frees its space in the row.
        arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setValue(String value)
    {
        super.setValue(value);
        // Guards calls made before the value view is bound.
        if (valueView != null)
            valueView.setText(renderFunction.render(getValue()));
    }
}
