package vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.volkswagen.mapsandmore.R;

/**
 * Helper class used to take care of patching the view to extend it's background
 * drawable with an extra overlay when the activated state is set to true.
 */
public class ActivatedBackgroundHelper {

    /**
     * Returns a new copy of the drawable provided as parameter
     *
     * @param drawable the drawable to copy
     * @return the new drawable object
     */
    @Nullable
    private Drawable copyDrawable(@Nullable final Drawable drawable) {
        if(drawable != null) {
            // A drawable without a constant state cannot be cloned, so null is returned and the
            // caller falls back to the empty drawable.
            Drawable.ConstantState constantState = drawable.getConstantState();
            if(constantState != null) {
                return constantState.newDrawable();
            }
        }
        return null;
    }

    /**
     * Extends the input view with an extra state screen to set the view to activated.
     * With this, the view will now have a proper background representation when the
     * view is activated.
     *
     * @param view  the view to modify
     * @param drawable the activated overlay drawable
     */
    public void applyActivatedBackground(@NonNull final View view, @NonNull final Drawable drawable) {
        // The current background is cloned rather than reused, so both layer stacks get their own
        // instance and changing the view's background does not affect the layers.
        Drawable backgroundDrawable = copyDrawable(view.getBackground());
        Drawable emptyDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.hookipa_empty_drawable);
        Drawable activatedBackgroundDrawable = copyDrawable(drawable);
        if(activatedBackgroundDrawable == null) {
            activatedBackgroundDrawable = emptyDrawable;
        }

        //create the layer drawables
        Drawable[] normalLayers = new Drawable[] {
                            (backgroundDrawable != null ? backgroundDrawable : emptyDrawable),
                            emptyDrawable,
                };
        // Both stacks share the same base layer, and only the top layer differs, so the activated
        // look is an overlay drawn over the normal background.
        Drawable[] selectedLayers = new Drawable[] {
                            (backgroundDrawable != null ? backgroundDrawable : emptyDrawable),
                            activatedBackgroundDrawable
                };

        LayerDrawable layerDrawable = new LayerDrawable(normalLayers);
        LayerDrawable activatedLayerDrawable = new LayerDrawable(selectedLayers);
        //create the state list drawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters because StateListDrawable picks the first matching entry. The wildcard
        // matches every state, so it must be added last or the activated entry is never chosen.
        stateListDrawable.addState(new int[] {android.R.attr.state_activated}, activatedLayerDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, layerDrawable);

        view.setBackground(stateListDrawable);
    }
}
