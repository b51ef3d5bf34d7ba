/*
 * Combines a lap button, a g-force indicator and a circular image, all taken from an inflated
 * layout, into one control. init inflates the layout, looks up the children and wires the lap
 * button's click. onMeasure sizes the circle image and the lap button as fractions of the incoming
 * size before the parent measures. The setters pass colour, g-force value, text and skin on to the
 * children, and lap button clicks go to the listener registered through
 * setOnLapButtonClickListener.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.GForceView;
import vwg.vw.prerelease.app4entry.model.Skin;

public class HookipaLapTimerButton extends ConstraintLayout {

    private LapButton lapButton;
    private GForceView gForceView;
    private ImageView transparentCircleImage;
    /**
     * Null until setOnLapButtonClickListener is called; clicks that arrive while it is null are
     * ignored.
     */
    private LapButtonClickListener lapButtonClickListener;

    public HookipaLapTimerButton(Context context) {
        super(context);
        init();
    }

    public HookipaLapTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HookipaLapTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with this view as the parent, so the children looked up below are descendants
        // of this layout.
        ViewGroup.inflate(getContext(), R.layout.hookipa_lap_timer_button, this);

        // In the layout editor no children are looked up, so every child field stays null there.
        // onMeasure checks the same flag, but the public setters do not.
        if (!isInEditMode()) {
            gForceView = findViewById(R.id.gForceView);
            // Trace drawing is switched off for this embedded g-force view.
            gForceView.setTraceVisible(false);

            transparentCircleImage = findViewById(R.id.transparentCircleImageView);
            lapButton = findViewById(R.id.lapButton);
            // The listener field is read when the click happens, so a listener set after
            // construction still receives clicks.
            lapButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lapButtonClickListener != null) {
                        lapButtonClickListener.onLapButtonClick();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!isInEditMode()) {
            ViewGroup.LayoutParams transparentImageLayoutParams = transparentCircleImage.getLayoutParams();
            // Layout params are recomputed from the spec size on every measure pass. With a 200 px
            // spec the circle image becomes 190 px (95%) and the lap button 140 px (70%). Both are
            // set before super.onMeasure so the new sizes apply in the same pass.
            transparentImageLayoutParams.height = Math.round(MeasureSpec.getSize(heightMeasureSpec) * 0.95f);
            transparentImageLayoutParams.width = Math.round(MeasureSpec.getSize(widthMeasureSpec) * 0.95f);
            transparentCircleImage.setLayoutParams(transparentImageLayoutParams);

            ViewGroup.LayoutParams lapButtonLayoutParams = lapButton.getLayoutParams();
            lapButtonLayoutParams.height = Math.round(MeasureSpec.getSize(heightMeasureSpec) * 0.7f);
            lapButtonLayoutParams.width = Math.round(MeasureSpec.getSize(widthMeasureSpec) * 0.7f);
            lapButton.setLayoutParams(lapButtonLayoutParams);

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Recolours only the g-force indicator and leaves the lap button untouched.
     */
    public void setColor(int color) {
        gForceView.setStaticIndicatorColor(color);
    }

    /**
     * Update the g force indicator with the provided value
     *
     * @param gForceValue The g force value to show
     */
    public void setGForceIndicator(float gForceValue) {
        gForceView.setValue(gForceValue);
    }

    /**
     * Update the text displayed on the lap button
     *
     * @param resourceId The resource id for the string
     */
    public void setLapButtonText(int resourceId) {
        lapButton.setText(resourceId);
    }

    /**
     * Set the listener for the lap button press
     *
     * @param lapButtonClickListener The listener
     */
    public void setOnLapButtonClickListener(LapButtonClickListener lapButtonClickListener) {
        this.lapButtonClickListener = lapButtonClickListener;
    }

    /**
     * Update the skin of the Views
     * @param skin The new Skin
     */
    public void setSkin(Skin skin) {
        // The indicator takes only the skin's base colour, while the lap button receives the whole
        // skin and is invalidated so it redraws with it.
        gForceView.setStaticIndicatorColor(skin.getBaseColor());
        lapButton.setSkin(skin);
        lapButton.invalidate();
    }

    /**
     * Listener for the lap button press
     */
    public interface LapButtonClickListener {

        /**
         * Lap button click callback
         */
        void onLapButtonClick();

    }
}
