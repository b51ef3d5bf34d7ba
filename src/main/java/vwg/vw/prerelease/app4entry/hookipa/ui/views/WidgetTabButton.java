/*
 * Builds a tab button from three stacked layers inflated from a layout: a back frame filled with a
 * solid color, a middle image showing a dark fade gradient, and a top image button showing the
 * icon. setAmbientColor recolors all three layers together, and clicks on the icon button are
 * forwarded to an optional listener. The constructors that take attributes read the icon first,
 * because initViews applies iconDrawable as soon as the layers exist; the context-only constructor
 * leaves the icon null.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;

public class WidgetTabButton extends FrameLayout {

    /** Tab button drawable. */
    private Drawable iconDrawable;

    /** First layer placed at the back. */
    private FrameLayout backgroundLayer;

    /** Second layer showing the gradient background. */
    private ImageView shapeLayer;

    /** Top layer as button. */
    private ImageButton iconButton;

    /**
     * Callback invoked when the top icon button of this tab is clicked.
     */
    public interface OnTabButtonClickListener {
        void onTabButtonClicked();
    }

    private OnTabButtonClickListener clickListener;

    public WidgetTabButton(Context context) {
        super(context);
        initViews();
    }

    public WidgetTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributes(attrs);
        initViews();
    }

    public WidgetTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAttributes(attrs);
        initViews();
    }

    /**
     * Each call builds a fresh fade drawable for the middle layer and a new state drawable for the
     * icon background from transparent and the given color, replacing the previous ones.
     */
    public void setAmbientColor(int color) {

        backgroundLayer.setBackgroundColor(color);
        Drawable gradient = GradientFactory.createDarkFadeDrawable();
        shapeLayer.setBackground(gradient);

        StateListDrawable iconStateDrawable = GradientFactory.createColorStateDrawable(
                ContextCompat.getColor(getContext(), android.R.color.transparent), color);

        //Override icon background with new states.
        iconButton.setBackground(iconStateDrawable);
    }

    public void setOnTabButtonClickListener(OnTabButtonClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Must run after setupAttributes, because the icon drawable is read only once, here.
     */
    private void initViews() {
        inflate(getContext(), R.layout.hookipa_widget_tab_button, this);
        backgroundLayer = (FrameLayout) findViewById(R.id.firstLayer);
        shapeLayer = (ImageView) findViewById(R.id.secondLayer);
        iconButton = (ImageButton) findViewById(R.id.thirdLayer);
        iconButton.setImageDrawable(iconDrawable);

        iconButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (clickListener != null) {
                    clickListener.onTabButtonClicked();
                }
            }
        });
    }

    private void setupAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.WidgetTabButton, 0, 0);

        try {
            // Index 0 is the icon attribute in R.styleable.WidgetTabButton; it is null when the
            // attribute is not set.
            iconDrawable = a.getDrawable(0);
        } finally {
            // Recycling in finally releases the TypedArray even if reading the drawable throws.
            a.recycle();
        }
    }

}
