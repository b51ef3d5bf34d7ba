/*
 * Ties a popup layout with a title, description, accept button and scroll view to a Skin, whose
 * only bound effect is tinting the gradient bar. mapBindings fills six slots from ids and layout
 * tags, and the private constructor casts them for SkinnedBinding. setSkin and invalidateAll
 * record changes as bits in dirtyFlags and request a rebind. executeBindings clears the bits under
 * the object's lock and applies the skin when either bit was set.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public class PopupBinding extends SkinnedBinding {

    private static final IncludedLayouts LAYOUT_RES_INCLUDES;

    private static final SparseIntArray LAYOUT_RES_VIEW_WITH_ID;

    static {
        LAYOUT_RES_INCLUDES = null;
        LAYOUT_RES_VIEW_WITH_ID = new SparseIntArray();
        // Slots 2 to 5 come from these ids, including a scroll-view id from another package's R
        // class. Slots 0 (the root frame) and 1 (the gradient bar) are found by layout tags.
        LAYOUT_RES_VIEW_WITH_ID.put(R.id.POPUP_TEXT, 2);
        LAYOUT_RES_VIEW_WITH_ID.put(com.example.ltl.R.id.scrollView, 3);
        LAYOUT_RES_VIEW_WITH_ID.put(R.id.POPUP_DESCRIPTION, 4);
        LAYOUT_RES_VIEW_WITH_ID.put(R.id.POPUP_ACCEPT_BUTTON, 5);
    }

    private long dirtyFlags = -1;

    public PopupBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
                mapBindings(bindingComponent, view, 6, LAYOUT_RES_INCLUDES, LAYOUT_RES_VIEW_WITH_ID));
    }

    private PopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are passed in the order slot 5 (accept button), 0 (root frame), 4
        // (description), 2 (popup text), 3 (scroll view), 1 (gradient bar). A slot that
        // mapBindings left empty is passed as null.
        super(bindingComponent, root, 0, bindings[5] == null ? null : (ExtTextView) bindings[5], bindings[0] == null ? null : (FrameLayout) bindings[0], bindings[4] == null ? null : (ExtTextView) bindings[4], bindings[2] == null ? null : (ExtTextView) bindings[2], bindings[3] == null ? null : (ScrollView) bindings[3], bindings[1] == null ? null
                : (TintableGradientBarHorizontal) bindings[1]);

        // Clears the binding tags that mapBindings used to find these views.
        containerFrame.setTag(null);
        gradientBar.setTag(null);

        setRootTag(root);

        // Sets dirtyFlags to 2, so the first binding pass applies the skin even without a setSkin
        // call.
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
        // 17 is the only id accepted. It is also the id setSkin reports through
        // notifyPropertyChanged. A value that is not a Skin fails the cast.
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
            // ORing in bit 1 keeps a pending invalidateAll bit (2) from being lost.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and zeroed in one locked step, so updates that arrive during
            // this pass schedule a further pass instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Skin skinVar = this.skin;
        // Mask 3 covers bit 1 (setSkin) and bit 2 (invalidateAll). For example, flags = 3 after
        // both calls gives 3 & 3 = 3, so the current skin is applied once.
        if ((dirtyFlags & 3) != 0) {
            TintableGradientBarHorizontal.applySkin(this.gradientBar, skinVar);
        }
    }


}
