/*
 * Binds the web popup layout, whose single variable is a Skin applied to the status bar gradient.
 * setVariable accepts only id 17. setSkin stores the skin, sets bit 0x1 and requests a rebind.
 * When bit 0x1 or the full-rebind bit 0x2 is set, executeBindings passes the current skin to
 * TintableGradientBarHorizontal.applySkin. The other views are resolved once in the constructor
 * and exposed through the base class without any binding.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtLinearLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public class WebPopupBinding extends WebPopupBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five views without binding tags are found by id into slots 2 to 6, while slots 0 and 1 hold
     * the tagged root and gradient bar.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.webViewLayout, 2);
        sViewsWithIds.put(com.example.ltl.R.id.scrollView, 3);
        sViewsWithIds.put(R.id.POPUP_DESCRIPTION, 4);
        sViewsWithIds.put(R.id.bottommenu, 5);
        sViewsWithIds.put(R.id.POPUP_ACCEPT_BUTTON, 6);
    }

    // 0x1 skin, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public WebPopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Resolves seven views. The order of the casts in the private constructor must match the
        // base constructor's parameter list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private WebPopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root FrameLayout, becomes webViewLayout, while the view with id
        // webViewLayout in slot 2 becomes webViewLayout1.
        super(bindingComponent, root, 0
                , (ExtTextView) bindings[6]
                , (ExtTextView) bindings[4]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.ScrollView) bindings[3]
                , (vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal) bindings[1]
                , (ExtLinearLayout) bindings[2]
        );
        // Only the two tagged views have their tags cleared; the rest were found by id.
        this.webViewLayout.setTag(null);
        this.statusBarGradientView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone makes executeBindings apply the skin on the first pass, even before
            // setSkin is called.
            mDirtyFlags = 0x2L;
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
        // Any other id returns false without touching the binding.
        if (17 == variableId) {
            setSkin((Skin) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSkin(Skin Skin) {
        this.skin = Skin;

        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Skin skin = this.skin;
        // Mask 0x3 covers a skin change and a full rebind. The skin may still be null on the first
        // pass if setSkin was never called.
        if ((dirtyFlags & 0x3L) != 0) {
            TintableGradientBarHorizontal.applySkin(this.statusBarGradientView, skin);
        }
    }
}
