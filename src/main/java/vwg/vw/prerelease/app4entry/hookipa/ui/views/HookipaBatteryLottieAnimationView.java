/*
 * Maps an EFlowState and a charge percentage onto one Lottie animation resource. The progress is
 * level/100. The four recuperation states loop the segment from that progress to the end. Every
 * other state stops playback and shows a still frame at that progress.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;

/**
 * Battery animation: the frame follows the charge level, and while energy flows into the battery
 * it runs from the level to full and repeats.
 */
public class HookipaBatteryLottieAnimationView extends LottieAnimationView {

    /**
     * Starts in a state that is not charging, so the first update shows a still frame unless it
     * passes a charging state.
     */
    private EFlowState state = EFlowState.HV_ACTIVE_NO_MOTOR_POOL;
    /**
     * Percent, always clamped to 0..100. It starts at 0.
     */
    private int level;

    public HookipaBatteryLottieAnimationView(Context context) {
        this(context, null);
    }

    public HookipaBatteryLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimation(R.raw.hookipa_battery_level);
    }

    /**
     * A null state keeps the last state, and a null or Integer.MAX_VALUE level (no level known)
     * keeps the last level.
     */
    public void updateAnimation(EFlowState state, Integer level) {
        if (state != null) {
            this.state = state;
        }
        if (level != null && level != Integer.MAX_VALUE) {
            // Clamping keeps the progress within 0..1. For example, 130 becomes 100 and -5 becomes
            // 0.
            this.level = Math.max(0, Math.min(100, level));
        }
        float progress = this.level / 100f;
        if (isCharging(this.state)) {
            setMinAndMaxProgress(progress, 1f);
            setRepeatCount(LottieDrawable.INFINITE);
            // A loop that is already running is not restarted, so repeated updates do not jump
            // back to the start of the segment.
            if (!isAnimating()) {
                playAnimation();
            }
        } else {
            cancelAnimation();
            // The full range is restored before setProgress, because the earlier charging segment
            // would otherwise limit the frame shown.
            setMinAndMaxProgress(0f, 1f);
            setProgress(progress);
        }
    }

    private static boolean isCharging(EFlowState state) {
        switch (state) {
            case E_RECUPERATION_CHARGING:
            case E_RECUPERATION:
            case BACKWARDS_E_RECUPERATION_CHARGING:
            case BACKWARDS_E_RECUPERATION:
                return true;
            default:
                return false;
        }
    }
}
