package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

import vwg.vw.prerelease.app4entry.adapters.TextPickerAdapter;

/**
 * Picker representation to show and select text items.
 */
public class TextPicker extends ListView
{
    /** Default display TAG */
    private String logTag = TextPicker.class.getSimpleName();

    /** Set to true if this picker depends on touch events. */
    private boolean touchActive = false;

    /** True if this picker is enabled for interaction. */
    private boolean pickerEnabled = true;

    /** For handling layout and positioning of the items. */
    private boolean scrolling = false;

    /** Current item which represents the value of the TextPicker. */
    private int currentValue;

    /** Currently selected index. from list adapter */
    private int selectedIndex = 0;

    /** Indicates first display draw. */
    private boolean firstDraw = true;

    /** Event listener for this picker. */
    private OnValueChangeListener listener;

    /**
     * Interface for delivering the currently selected position.
     */
    public interface OnValueChangeListener
    {
        void onValueChanged(int position);
    }


    public TextPicker(Context context)
    {
        super(context);
        initialize();
    }


    public TextPicker(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        this.initialize();
    }


    public TextPicker(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
        this.initialize();
    }


    public int getCurrentValue()
    {
        return currentValue;
    }


    /**
     * @see View#onDraw(Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        ((AlphaGradientLayout) getParent()).postInvalidate();

        // Padding rows at the top and bottom are shown only while the picker is being touched or
        // scrolled, and hidden once it has settled.
        if (touchActive)
        {
            this.setActiveMode(View.VISIBLE);
        }
        else
        {
            this.setActiveMode(View.INVISIBLE);
        }

        // On the first frame the list is snapped so the first real item sits centred, the padding
        // row is shown and the parent is enabled; this runs once because firstDraw is cleared
        // first.
        if (firstDraw)
        {
            firstDraw = false;
            scrolling = true;
            snapToCenter(this);
            getChildAt(0).setVisibility(View.VISIBLE);
            touchActive = true;
            ((AlphaGradientLayout) getParent()).setEnable(true);
            this.setActiveMode(View.VISIBLE);
        }

    }


    /**
     * @see View#onSaveInstanceState()
     */
    @Override
    public Parcelable onSaveInstanceState()
    {
        return super.onSaveInstanceState();
    }

    /**
     * @see View#onRestoreInstanceState(Parcelable)
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * Sets the current value of the picker.
     * @param value Value of the picker.
     */
    public void setCurrentValue(int value)
    {
        // The index is passed straight to setSelection on the padded adapter, so value 0 selects
        // the leading empty row, which scrolls into the top slot and leaves the first real item as
        // the second child.
        currentValue = value;
        setSelection(currentValue);
    }

    /**
     * Sets the items of the picker and selects the first one.
     * @param stringList List of picker values.
     */
    public void setPickerArrayList(ArrayList<String> stringList)
    {

        // The scroll listener is replaced on every call, so only one listener ever updates
        // selectedIndex.
        setItems(stringList);
        setOnScrollListener(new ItemScrollListener());
        this.setCurrentValue(0);
    }

    /**
     * Sets the items of the picker and selects the given one.
     * @param stringList List with items for the picker view.
     * @param itemIndex New position of the currently selected item.
     */
    public void setPickerArrayList(ArrayList<String> stringList, int itemIndex)
    {
        setItems(stringList);
        setOnScrollListener(new ItemScrollListener());
        this.setCurrentValue(itemIndex);
    }


    public void setTextPickerInterface(OnValueChangeListener listener)
    {
        this.listener = listener;
    }


    /**
     * While a scroll is in progress the parent is not updated; snapToCenter applies pickerEnabled
     * once the list settles.
     */
    public void setTextPickerState(boolean enabled)
    {
        pickerEnabled = enabled;
        if (!scrolling)
            ((AlphaGradientLayout) getParent()).setEnable(enabled);

    }

    /**
     * Finds next closes displayed item and animates it to the center of the view.
     * @param view Current view
     */
    private void snapToCenter(ListView view)
    {
        // Child 1 is the item expected in the middle slot, because one empty row is always added
        // before the real items; with fewer than two children there is nothing to snap.
        View currentView = view.getChildAt(1);

        if (currentView == null)
        {
            return;
        }

        int currentTopOffset = Math.abs(currentView.getTop());
        // The offset needed to centre the child vertically; for example, a 300 px list with 100 px
        // rows needs the row's top at 100 px.
        int requiredOffset = Math.abs((view.getHeight() - currentView.getHeight()) / 2);

        int closestOffset;
        // A positive result scrolls the content up and a negative one scrolls it down, so the
        // child's top lands on requiredOffset. Example: a top of 130 with 100 required gives 30,
        // and a top of 70 gives -30.
        if (currentTopOffset >= requiredOffset)
        {
            closestOffset = currentTopOffset - requiredOffset;
        }
        else
        {
            closestOffset = -(requiredOffset - currentTopOffset);
        }

        // Once aligned, the picker leaves the touch state only if a real item is selected. Index 0
        // keeps the active mode, so the first draw stays visible.
        if (closestOffset == 0)
        {
            if (selectedIndex != 0)
            {
                touchActive = false;
                ((AlphaGradientLayout) getParent()).setEnable(pickerEnabled);
                scrolling = false;
            }
        }
        else
        {
            // Each animated scroll ends in the idle state, which calls snapToCenter again until
            // the offset reaches 0.
            this.animateScrollBy(closestOffset, view);
        }
    }


    /**
     * Default initialization of the picker.
     */
    private void initialize()
    {
        setAdapter(null);

        this.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (pickerEnabled)
                {

                    // Stops parent containers from taking over vertical drags while the user moves
                    // the picker. Returning false still lets the ListView handle the event.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    touchActive = true;
                }
                return false;
            }
        });
    }


    /**
     * Sets the items of the picker list.
     * @param stringList List with picker values.
     */
    private void setItems(ArrayList<String> stringList)
    {
        // An empty row is added at both ends so the first and last real items can be scrolled into
        // the centre slot.
        ArrayList<String> refreshedList = new ArrayList<String>();
        refreshedList.add("");
        refreshedList.addAll(stringList);
        refreshedList.add("");
        setAdapter(new TextPickerAdapter(getContext(), refreshedList.toArray(new String[refreshedList.size()])));
    }

    /**
     * Helper to animate the roll up TextPicker.
     *
     * @param dy    How far to scroll in pixels
     * @param view  The ListView to smoothly scroll
     */
    private void animateScrollBy(final int dy, final ListView view)
    {
        // Posting defers the scroll until after the current draw or scroll callback instead of
        // running it inside it.
        Handler scrollHandler = new Handler();
        scrollHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                view.smoothScrollBy(dy, 200);
            }
        });
    }

    /**
     * Helper method to show/hide the first and the last visible item.
     * @param mode VISIBLE/INVISIBLE for these items
     */
    private void setActiveMode(final int mode)
    {
        // Posted so the visibility change does not run during the onDraw that requested it;
        // children are null-checked because the list may be empty by then.
        Handler visibilityHandler = new Handler();
        visibilityHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (getChildAt(0) != null)
                    getChildAt(0).setVisibility(mode);
                if (getChildAt(getChildCount() - 1) != null)
                    getChildAt(getChildCount() - 1).setVisibility(mode);

            }
        });
    }


    /**
     * @see View#dispatchDraw(Canvas)
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        ((AlphaGradientLayout) getParent()).postInvalidate();

    }


    /**
     * Handling scroll events for the TextPicker.
     */
    public class ItemScrollListener implements OnScrollListener
    {

        public ItemScrollListener()
        {
            super();
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // With an odd number of visible rows the middle one is firstVisibleItem + 1 in adapter
            // terms; subtracting 1 for the leading padding row gives the index in the caller's
            // list.
            selectedIndex = (firstVisibleItem + visibleItemCount / 2) - 1;
            if (listener != null)
                listener.onValueChanged(selectedIndex);

        }

        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Snapping happens only when the list comes to rest; any other state marks it as
            // scrolling, which delays enable changes.
            if (scrollState == SCROLL_STATE_IDLE)
            {
                snapToCenter((ListView) view);
            }
            else
            {
                scrolling = true;
            }
        }
    }
}
