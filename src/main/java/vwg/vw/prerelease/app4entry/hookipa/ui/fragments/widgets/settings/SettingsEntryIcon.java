/*
 * A settings row that shows a label, a Drawable as its value and an arrow. The constructor
 * inflates the layout and loads the default drawable and the arrow visibility from two attribute
 * sets. setValue stores the drawable, notifies any listener and shows the drawable once the image
 * view is bound. onFinishInflate fills in the label and the image.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;


public class SettingsEntryIcon extends SettingsEntryGeneric<Drawable>
{
    private ImageView arrowView;
    private ImageView valueView;

    public SettingsEntryIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflate the layout
        View view = LayoutInflater.from(context).inflate(R.layout.hookipa_settings_entry_icon, this, true);

        labelView = view.findViewById(R.id.label);
        valueView = view.findViewById(R.id.value);
        arrowView = view.findViewById(R.id.arrow);

        // Deal with custom attributes
        TypedArray settings = context.obtainStyledAttributes(attrs, R.styleable.settingsEntryData);

        // Load the default value (attribute index 1)
        Drawable drawable = settings.getDrawable(1);
        // A missing attribute gives a null drawable, which leaves the image view empty.
        setValue(drawable);

        // Release the attributes
        settings.recycle();

        // Arrow visibility (attribute index 0, shown by default)
        settings = context.obtainStyledAttributes(attrs, R.styleable.settingsEntryIcon);
        // GONE frees the arrow's space when the attribute is false.
        arrowView.setVisibility(settings.getBoolean(0, true) ? View.VISIBLE : View.GONE);

        // Release the attributes
        settings.recycle();
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        labelView.setText(getTitle());
        valueView.setImageDrawable(getValue());
    }

    @Override
    public void setValue(Drawable value)
    {
        super.setValue(value);
        // Guards calls made before the image view is bound.
        if (valueView != null)
            valueView.setImageDrawable(getValue());
    }
}
