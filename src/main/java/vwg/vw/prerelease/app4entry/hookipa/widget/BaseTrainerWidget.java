/*
 * Provides the base fragment for trainer widgets shown at a numbered position, and saves and
 * restores that position through the instance-state bundle. After a subclass inflates its layout
 * and calls bindViews, a widget at index 0 whose layout holds the speed-limit sign also binds
 * warning and current-speed views. onActivityCreated then subscribes those views to a
 * DrivingSettingsViewModel shared through the main activity. Limit changes toggle the sign and
 * report the alert state to subclasses through onAlertStateChanged. Every widget follows the skin
 * LiveData through applySkin, and every widget except AddWidgetFragment dismisses itself on a long
 * press anywhere in its view tree.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtImageView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextViewSpeedLimit;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.WidgetMenuFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;

abstract public class BaseTrainerWidget extends BaseFragment {

    /**
     * Bundle key under which the position survives recreation; onSaveInstanceState writes it and
     * restoreState reads it back.
     */
    private static final String WIDGET_POSITION_KEY = "WIDGET_POSITION_KEY";

    /**
     * Must be set by setWidgetPosition or restoreState before isLeftSide is called, since
     * isLeftSide dereferences it.
     */
    private WidgetPosition widgetPosition;

    private ExtTextViewSpeedLimit speedLimitText;

    /**
     * speedLimitView is looked up for every layout. ambientBackground and the views below are
     * assigned only when that lookup succeeds on the widget at index 0; otherwise they stay null.
     */
    private View speedLimitView;
    private View ambientBackground;

    //warning icon
    private ExtImageView excessSpeedWarningIcon;
    private TextView currentSpeedText;
    /**
     * Obtained from the main activity's provider, so all widgets of that activity share one
     * instance; it is set only under the same guard as the sign views.
     */
    private DrivingSettingsViewModel viewModel;

    /**
     * Registers three observers bound to the view lifecycle, so they stop when the view is
     * destroyed. Call this only after bindViews' guarded branch has run, because every callback
     * writes to the views it binds.
     */
    private void observeSpeedLimit() {

        viewModel.getDistanceLive().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer speedLimit) {
                // Only limits from 1 to 300 count as a sign. For example, 0 or 320 hides the sign,
                // fades the warning icon out over 500 ms and reports the alert as off, while 80
                // shows the sign with text "80" and reports it as on.
                if (speedLimit == null || speedLimit <= 0 || speedLimit > 300) {
                    speedLimitView.setVisibility(View.GONE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(excessSpeedWarningIcon, View.ALPHA, 0.0f).setDuration(500);
                    animator.start();
                    onAlertStateChanged(false);
                } else {
                    speedLimitView.setVisibility(View.VISIBLE);
                    speedLimitText.setSpeedLimitFont(speedLimit);
                    speedLimitText.setText(String.valueOf(speedLimit));
                    onAlertStateChanged(true);
                }
            }
        });

        viewModel.getActiveLive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean active) {
                ObjectAnimator animator;
                // A null active value is handled like false.
                if (active != null && active) {
                    // The sign is shown again only if the current limit passes the same 1 to 300
                    // check; this observer never hides it.
                    Integer limit = viewModel.getDistanceLive().getValue();
                    if (limit != null && limit > 0 && limit <= 300) {
                        speedLimitView.setVisibility(View.VISIBLE);
                    }
                    // While active, the warning icon is shown only if the speed alert is on.
                    // Otherwise it is hidden and faded out over 500 ms.
                    if (viewModel.isShowSpeedAlert()) {
                        excessSpeedWarningIcon.setVisibility(View.VISIBLE);
                        animator = ObjectAnimator.ofFloat(excessSpeedWarningIcon, View.ALPHA, 1.0f).setDuration(500);
                    } else {
                        excessSpeedWarningIcon.setVisibility(View.GONE);
                        animator = ObjectAnimator.ofFloat(excessSpeedWarningIcon, View.ALPHA, 0.0f).setDuration(500);
                    }
                } else {
                    excessSpeedWarningIcon.setVisibility(View.GONE);
                    animator = ObjectAnimator.ofFloat(excessSpeedWarningIcon, View.ALPHA, 0.0f).setDuration(500);
                }
                animator.start();
            }
        });

        viewModel.getSpeedLive().observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float speed) {
                // The speed is written as raw float text, so 42.5f becomes "42.5"; a null update
                // keeps the last text.
                if (speed != null) {
                    currentSpeedText.setText(String.valueOf(speed));
                }
            }
        });

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable(WIDGET_POSITION_KEY, widgetPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreState(@NonNull Bundle bundle) {
        // Restores the position before the base restore runs, so the position is already set when
        // that logic executes.
        widgetPosition = bundle.getParcelable(WIDGET_POSITION_KEY);
        super.restoreState(bundle);
    }

    public void onLayoutReady() {
    }

    /**
     * The skin observer skips a null ambient background, so this cleared state survives later skin
     * changes.
     */
    public void clearBackgrounds() {
        ambientBackground.setBackground(null);
        speedLimitView.setBackground(null);
    }

    protected PaintDrawable createBackgroundDrawable() {
        return getMainActivity().getUiUtils().createAccentDrawable(getMainActivity().getSkin());
    }

    /**
     * The parent must be a WidgetMenuFragment; any other parent makes the cast throw
     * ClassCastException, and with no parent the result is null.
     */
    public WidgetMenuFragment getHostCallbacks() {
        return (WidgetMenuFragment) getParentFragment();
    }

    public WidgetPosition getWidgetPosition() {
        return widgetPosition;
    }

    protected void bindViews(@NonNull View rootView) {

        speedLimitView = rootView.findViewById(R.id.widget_speed_limit);
        // The speed-limit views are bound only on the left side when the layout contains the sign.
        // Otherwise they stay null, and observers are not registered for them in onActivityCreated.
        if (speedLimitView != null && isLeftSide()) {
            //ambient background
            ambientBackground = rootView.findViewById(R.id.speed_limit_ambient_background);

            speedLimitText = rootView.findViewById(R.id.speed_sign_value);
            excessSpeedWarningIcon = rootView.findViewById(R.id.excess_speed_warning);
            currentSpeedText = rootView.findViewById(R.id.vehicle_current_speed_tv);

            // Gives the ambient background its first flat skin background; because it is now
            // non-null, the skin observer keeps refreshing it.
            getMainActivity().getUiUtils().setFlatBackground(ambientBackground, getMainActivity().getSkin());
        }

        // AddWidgetFragment is excluded from long-press dismissal.
        if (!(this instanceof AddWidgetFragment)) {
            applyLongClickListener(rootView);
        }
    }

    public boolean isLeftSide() {
        // Index 0 counts as the left side; any other index is treated as the right side.
        return widgetPosition.getIndex() == 0;
    }

    abstract public void openContext();

    /**
     * Unlike clearBackgrounds, this restores the sign's gradient while still leaving the ambient
     * background empty.
     */
    public void resetBackground() {
        ambientBackground.setBackground(null);
        getMainActivity().getUiUtils().setSpeedLimitBackgroundGradient(speedLimitView);
    }

    /**
     * Consume long click events on the view and all of its children.
     *
     * @param parent The view which is parent of the widget contents.
     */
    public void applyLongClickListener(@NonNull View parent) {
        // One listener is shared by the whole tree. It asks the host to dismiss the button at this
        // widget's index and vibrates for 70 ms only when the host reports success. It always
        // returns true, so the long press is consumed.
        View.OnLongClickListener listener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getHostCallbacks().dismissButtonAt(getWidgetPosition().getIndex())) {
                    Vibrator vb = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vb.vibrate(70);
                }
                return true;
            }
        };

        // Walks the tree depth first: nested groups are handled recursively, then each direct
        // child gets the listener, so a long press on any descendant reaches the same handler.
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            for (int i = 0; i < parentGroup.getChildCount(); i++) {
                if (parentGroup.getChildAt(i) instanceof ViewGroup) {
                    applyLongClickListener(parentGroup.getChildAt(i));
                }
                parentGroup.getChildAt(i).setOnLongClickListener(listener);
            }
        }

        parent.setOnLongClickListener(listener);
    }

    /**
     * Hook called by the speed-limit observer: true when a valid limit is shown, false when it is
     * hidden. It does nothing here.
     */
    protected void onAlertStateChanged(boolean alertVisible) {

    }

    protected boolean isSpeedLimitVisible() {
        // Requires a non-null speedLimitView, that is, a layout containing the sign.
        return speedLimitView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the same guard as bindViews, so observers are registered exactly when the views
        // they write to were bound.
        if (speedLimitView != null && isLeftSide()) {
            viewModel = ViewModelProviders.of(getMainActivity()).get(DrivingSettingsViewModel.class);
            observeSpeedLimit();
        }

        getMainActivity().getSkinViewModel().getSkin().observe(getViewLifecycleOwner(), new Observer<Skin>() {
            @Override
            public void onChanged(Skin skin) {
                applySkin(skin);

                // Re-themes the ambient background only if it exists and still has a background,
                // so a background removed by clearBackgrounds or resetBackground stays removed.
                if (ambientBackground != null && ambientBackground.getBackground() != null) {
                    getMainActivity().getUiUtils().setFlatBackground(ambientBackground, skin);
                }

            }
        });
    }

    /**
     * Called on every skin emission, before the ambient background is refreshed.
     */
    protected abstract void applySkin(Skin skin);

    public void setWidgetPosition(WidgetPosition position) {
        widgetPosition = position;
    }
}
