/*
 * LinearLayout whose only behavior is to inflate the pin_picker layout as its own children, from
 * every constructor. The children and how they are handled come entirely from that layout
 * resource.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.volkswagen.mapsandmore.R;

public class PinPickerView extends LinearLayout {

    public PinPickerView(Context context) {
        super(context);
        this.inflateLayout();
    }

    public PinPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflateLayout();
    }

    public PinPickerView(Context context,
                         AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        this.inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.pin_picker, this);
    }
}
