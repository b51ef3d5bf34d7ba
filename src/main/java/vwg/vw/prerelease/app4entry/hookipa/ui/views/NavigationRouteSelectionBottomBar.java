/*
 * Bottom bar for route selection that inflates its layout into itself and exposes a distance text,
 * a time-left text, a go button and a background view. Each setter stores its string and writes it
 * to the matching TextView. The getters return the stored strings, which stay null until set.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

public class NavigationRouteSelectionBottomBar extends FrameLayout {

    private String distance;
    private String timeLeft;

    private Button goButton;
    private TextView distanceView;
    private TextView timeLeftView;
    private View backgroundView;

    public NavigationRouteSelectionBottomBar(Context context) {
        super(context);
        bindViews();
    }

    public NavigationRouteSelectionBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public NavigationRouteSelectionBottomBar(Context context,
                                             AttributeSet attrs,
                                             int defStyle) {
        super(context, attrs, defStyle);
        bindViews();
    }

    /**
     * Inflates the layout and binds the child views.
     */
    private void bindViews() {
        // The layout is added into this FrameLayout, so the returned view is this bar itself. The
        // ids below must exist in that layout with the cast types.
        View view = inflate(getContext(), R.layout.hookipa_navigation_route_selection_bottom_bar, this);

        this.distanceView = (TextView) view.findViewById(R.id.distance);
        this.timeLeftView = (TextView) view.findViewById(R.id.timeLeft);
        this.goButton = (Button) view.findViewById(R.id.goButton);
        this.backgroundView = view.findViewById(R.id.background);
    }

    public String getDistance() {
        return this.distance;
    }

    public Button getGoButton() {
        return this.goButton;
    }

    public String getTimeLeft() {
        return this.timeLeft;
    }

    /**
     * This overloads View.setBackground(Drawable). A call whose argument is typed PaintDrawable
     * colors the inner background view, while any other Drawable type reaches the inherited method
     * and sets the bar's own background.
     */
    public void setBackground(PaintDrawable drawable) {
        this.backgroundView.setBackground(drawable);
    }

    public void setDistance(String distance) {
        this.distance = distance;
        this.distanceView.setText(distance);
    }

    public void setGoOnClickListener(OnClickListener listener) {
        this.goButton.setOnClickListener(listener);
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
        this.timeLeftView.setText(timeLeft);
    }
}
