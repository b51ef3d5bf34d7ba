/*
 * A titled group of radio item rows that allows at most one checked item and stores the checked
 * position as its Integer value; -1 or null means none is checked. After inflation it collects its
 * direct child items and routes clicks on each item and on its check box to onItemClicked.
 * onItemClicked finds the clicked position and passes it to setValue, which checks that item, dims
 * the icons of the others and notifies any listener. The color setters forward each color to the
 * child entries.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsEntryRadioGroup extends SettingsEntryGeneric<Integer>
{
    private List<SettingsEntryRadioItem> items = new ArrayList<SettingsEntryRadioItem>();
    private View.OnClickListener checkBoxClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onItemClicked(v);
        }
    };
    private View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onItemClicked(v);
        }
    };

    public SettingsEntryRadioGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflate the layout
        View view = LayoutInflater.from(context).inflate(R.layout.hookipa_settings_entry_radio_group, this, true);
        labelView = view.findViewById(R.id.label);
    }

    private void onItemClicked(View v)
    {
        // Stays -1 if the clicked view belongs to no collected item, which leaves every item
        // unchecked.
        int index = -1;

        for (int i = 0; i < items.size(); ++i)
        {
            SettingsEntryRadioItem item = items.get(i);
            // Example with three items: clicking the second item's check box gives values false,
            // true, false and index 1. setValue(1) then shows the icons at alpha 76, 255, 76.
            boolean checked = item.checkBox == v || item == v;
            item.setValue(checked);
            if (checked)
                index = i;
        }

        setValue(index);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        labelView.setText(getTitle());
        // A group without a title hides its label entirely.
        labelView.setVisibility(getTitle() == null ? View.GONE : View.VISIBLE);

        // Scan the child items
        for (int i = 0; i < getChildCount(); ++i)
        {
            View view = getChildAt(i);
            if (view instanceof SettingsEntryRadioItem)
            {
                SettingsEntryRadioItem item = (SettingsEntryRadioItem) view;
                items.add(item);
                item.checkBox.setOnClickListener(checkBoxClickListener);
                // A view keeps only one click listener, and the inflater finishes child views
                // before their parent. This therefore replaces the toggle each item registers in
                // its own onFinishInflate, so clicking a row selects it instead of toggling it.
                item.setOnClickListener(itemClickListener);
            }
        }
    }

    @Override
    public void setColorDisabled(int colorDisabled)
    {
        super.setColorDisabled(colorDisabled);

        // Forwarding keeps the children's colors in step with the group's.
        for (int i = 0; i < getChildCount(); ++i)
        {
            View view = getChildAt(i);
            if (view instanceof SettingsEntryGeneric)
            {
                SettingsEntryRadioItem entry = (SettingsEntryRadioItem) view;
                entry.setColorDisabled(colorDisabled);
            }
        }
    }

    @Override
    public void setColorEnabled(int colorEnabled)
    {
        super.setColorEnabled(colorEnabled);

        for (int i = 0; i < getChildCount(); ++i)
        {
            View view = getChildAt(i);
            if (view instanceof SettingsEntryGeneric)
            {
                SettingsEntryRadioItem entry = (SettingsEntryRadioItem) view;
                entry.setColorEnabled(colorEnabled);
            }
        }
    }

    @Override
    public void setColorSkin(int colorSkin)
    {
        super.setColorSkin(colorSkin);

        for (int i = 0; i < getChildCount(); ++i)
        {
            View view = getChildAt(i);
            if (view instanceof SettingsEntryGeneric)
            {
                SettingsEntryRadioItem entry = (SettingsEntryRadioItem) view;
                entry.setColorSkin(colorSkin);
            }
        }
    }

    @Override
    public void setValue(Integer value)
    {
        super.setValue(value);

        for (int i = 0; i < items.size(); ++i)
        {
            SettingsEntryRadioItem item = items.get(i);
            // A null value matches no position, and neither does -1.
            boolean checked = value != null && i == value;
            item.imageView.setImageAlpha(checked ? 255 : 76);
            item.setValue(checked);
        }
    }
}
