package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;

/**
 * Container for the text picker view.
 */
public class TextPickerView extends LinearLayout{

    /** Embedded Picker container. */
    private TextPicker picker;

    public TextPickerView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        initPicker();
    }

    public TextPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPicker();
    }

    public TextPickerView(Context context) {
        super(context);
        initPicker();
    }


    public int getCurrentValue() {
        return picker.getCurrentValue();
    }

    /**
     * Returns nothing; the position read from the picker is discarded.
     */
    public void getSelectedItem() {
        picker.getSelectedItemPosition();
    }

    /**
     * @see View#onDraw(Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Sets the current value of the picker.
     * @param value The picker value.
     */
    public void setCurrentValue(final int value) {

        // Posted so the selection is applied after the picker has been laid out.
        picker.post(new Runnable() {
            @Override
            public void run() {
                picker.setCurrentValue(value);
            }
        });

    }

    /**
     * Sets the values of the text picker.
     * @param stringList List with picker item values.
     */
    public void setPickerArrayList(ArrayList<String> stringList){
        picker.setPickerArrayList(stringList);
    }


    /**
     * Sets the logical state of the picker.
     * @param enable Set if the picker logic is enabled.
     */
    public void setTextPickerState(boolean enable){
        picker.setTextPickerState(enable);
    }


    public void setTextPickerInterface(TextPicker.OnValueChangeListener textPickerListener){
        picker.setTextPickerInterface(textPickerListener);
    }


    private void initPicker(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.text_picker, this);

        // The inflated layout must contain a TextPicker with id textPickerListView, or every
        // delegating method throws.
        picker = (TextPicker) rootView.findViewById(R.id.textPickerListView);
    }
}
