/*
 * Ties a country-picker layout to a Skin, whose only bound effect is tinting the gradient bar. The
 * public constructor collects the layout's views with mapBindings, and the private one casts them
 * into the base class's fields. setSkin and invalidateAll set bits in dirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the object's lock and applies the
 * skin to the gradient bar when either bit is set.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TextPickerView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public class CountryPickerBinding extends TextPickerBaseBinding {

    private static final IncludedLayouts LAYOUT_RES_INCLUDES;

    private static final SparseIntArray LAYOUT_RES_VIEW_WITH_ID;

    static {
        LAYOUT_RES_INCLUDES = null;
        LAYOUT_RES_VIEW_WITH_ID = new SparseIntArray();
        // Each id here gets a fixed slot in the bindings array. Slots 0 (the root frame) and 1
        // (the gradient bar) have no id entry, so mapBindings finds them by the tags in the
        // layout.
        LAYOUT_RES_VIEW_WITH_ID.put(R.id.POPUP_TEXT, 2);
        LAYOUT_RES_VIEW_WITH_ID.put(R.id.country_selection_picker, 3);
        LAYOUT_RES_VIEW_WITH_ID.put(R.id.POPUP_ACCEPT_BUTTON, 4);
    }

    private final FrameLayout rootFrame;

    private long dirtyFlags = -1;

    public CountryPickerBinding(DataBindingComponent bindingComponent, View view) {
        // The array has 5 slots, which is one more than the highest index used (4).
        this(bindingComponent, view,
                mapBindings(bindingComponent, view, 5, LAYOUT_RES_INCLUDES, LAYOUT_RES_VIEW_WITH_ID));
    }

    private CountryPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (the accept-button id) goes to titleText, slot 2 (the popup-text id) to
        // descriptionText, slot 3 to countryPicker and slot 1 to gradientBar. A missing view is
        // passed on as null rather than failing the cast.
        super(bindingComponent, root, 0, bindings[4] == null ? null : (ExtTextView) bindings[4], bindings[2] == null ? null : (ExtTextView) bindings[2], bindings[3] == null ? null
                : (TextPickerView) bindings[3], bindings[1] == null ? null : (TintableGradientBarHorizontal) bindings[1]);

        rootFrame = (FrameLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views, so the views hold no
        // leftover tags.
        rootFrame.setTag(null);
        gradientBar.setTag(null);

        setRootTag(root);

        // Overwrites the initial -1 with 2, so the first binding pass applies the skin even if
        // setSkin is never called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 17 is the only variable id this binding accepts, and setSkin reports the same id to
        // property listeners. Any other id returns false, and a value that is not a Skin fails the
        // cast.
        if (17 == variableId) {
            setSkin((Skin) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        synchronized (this) {
            // Bit 1 marks a skin change, and ORing it in keeps a pending invalidateAll bit (2)
            // from being lost.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared in one locked step. A setSkin that arrives while
            // the skin is being applied then sets fresh bits and triggers another pass.
            this.dirtyFlags = 0;
        }
        Skin skinVar = this.skin;
        // Bit 1 comes from setSkin and bit 2 from invalidateAll. For example, right after
        // construction the flags are 2, and 2 & 3 = 2, so applySkin runs even if skin is still
        // null.
        if ((dirtyFlags & 3) != 0) {
            TintableGradientBarHorizontal.applySkin(this.gradientBar, skinVar);
        }
    }
}
