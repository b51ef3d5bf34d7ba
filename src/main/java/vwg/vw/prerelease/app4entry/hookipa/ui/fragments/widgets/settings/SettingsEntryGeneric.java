/*
 * Base for the settings row widgets: a LinearLayout holding a title, a typed value, three ARGB
 * colors and a render function that turns the value into text. Subclasses inflate their own
 * layout, assign labelView and their other child views, and override applyColors, onEnabledChanged
 * and setValue. The base runs applyColors after inflation and after any color setter, and calls
 * onEnabledChanged after setEnabled. It reports every setValue to one optional listener.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings;

import de.volkswagen.mapsandmore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;


public abstract class SettingsEntryGeneric<T> extends LinearLayout
{
    private String title;
    private ValueChangeListener<T> valueChangeListener;
    protected int colorDisabled = 0xFF888888;
    protected int colorEnabled = 0xFFFFFFFF;
    protected int colorSkin = 0xFFFF0000;
    /**
     * Default rendering uses toString of the value, or empty text for null.
     */
    protected RenderFunction<T> renderFunction = new RenderFunction<T>()
    {
        @Override
        public String render(T value)
        {
            return value != null ? value.toString() : "";
        }
    };
    protected TextView labelView;
    protected T value;

    public SettingsEntryGeneric(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Deal with custom attributes
        TypedArray settings = context.obtainStyledAttributes(attrs, R.styleable.settingsEntryData);

        // Load the default title (attribute index 0)
        CharSequence sequence = settings.getText(0);
        // labelView is still null while this constructor runs, because subclasses assign it
        // afterwards. setTitle therefore only stores the title, and subclasses display it in
        // onFinishInflate.
        if (sequence != null)
            setTitle(sequence.toString());

        // Release the attributes
        settings.recycle();
    }

    protected void applyColors()
    {
    }

    public String getTitle()
    {
        return title;
    }

    public T getValue()
    {
        return value;
    }

    protected void onEnabledChanged()
    {

    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        applyColors();
    }

    public void setColorDisabled(int colorDisabled)
    {
        this.colorDisabled = colorDisabled;
        applyColors();
    }

    public void setColorEnabled(int colorEnabled)
    {
        this.colorEnabled = colorEnabled;
        applyColors();
    }

    public void setColorSkin(int colorSkin)
    {
        this.colorSkin = colorSkin;
        applyColors();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        onEnabledChanged();
    }

    public void setRenderFunction(RenderFunction<T> function)
    {
        // A new function is used the next time a subclass renders the value; text already on
        // screen is not redrawn here.
        if (function == null)
            throw new IllegalStateException("Cannot set a Null function to the Render");
        renderFunction = function;
    }

    public void setTitle(String title)
    {
        this.title = title;
        if (labelView != null)
            labelView.setText(title);
    }

    public void setValue(T value)
    {
        this.value = value;
        // The listener receives getValue, so subclass overrides apply; the slider, for example,
        // reports the allowed value rather than its stored index. The listener fires on every
        // call, even when the value is unchanged.
        if (valueChangeListener != null)
            valueChangeListener.onValueChanged(this, getValue());
    }

    public void setValueChangeListener(ValueChangeListener<T> listener)
    {
        this.valueChangeListener = listener;
    }

    public interface RenderFunction<T>
    {
        public String render(T value);
    }

    public interface ValueChangeListener<T>
    {
        public void onValueChanged(SettingsEntryGeneric<T> sender, T value);
    }
}
