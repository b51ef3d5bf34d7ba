/*
 * Pushes a title, a divider color and a back-button callback into a settings title view for the
 * legal settings layout. Each setter stores its value, sets one bit in dirtyFlags and requests a
 * rebind, and a change in the title LiveData reported through onFieldChange sets another bit.
 * executeBindings later takes and clears the bits and only touches the views whose mask matches.
 * Setters may therefore be called in any order, and repeated calls collapse into one pass. Bit 16
 * from invalidateAll is part of every mask, which forces a full first pass.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsTitle;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.CustomWebView;
import vwg.vw.prerelease.app4entry.settings2.BaseSettingsFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.BaseViewModel;

/**
 * Binding of the legal settings fragment.
 */
public class LegalFragmentBindingImpl extends LegalFragmentBinding {
    // data binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    
    static {
        // There are no included layouts; the one element found by id, legalText, fills slot 2 of
        // the bindings array and becomes the web view.
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.legalText, 2);
    }
    
    // fields
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final SettingsTitle settingsTitle;
    @Nullable
    private LegalBackClickListener backClickListener;
    
    // data binding
    private long dirtyFlags = -1;
    
    // constructor
    public LegalFragmentBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Collects three views from the root in one pass: tagged views go into slots 0 and 1 by
        // index, and the legalText element goes into slot 2.
        this(_bindingComponent, _root,
                ViewDataBinding.mapBindings(_bindingComponent, _root, 3, INCLUDES, VIEW_IDS));
    }
    
    private LegalFragmentBindingImpl(DataBindingComponent _bindingComponent, View _root,
                                     @NonNull Object[] _bindings) {
        // One local field slot is reserved, used for observing the title LiveData.
        super(_bindingComponent, _root, 1,
                (CustomWebView) _bindings[2]);
        
        rootLayout = (LinearLayout) _bindings[0];
        // Clears the tags the library used to locate these views during mapping.
        rootLayout.setTag(null);
        settingsTitle = (SettingsTitle) _bindings[1];
        settingsTitle.setTag(null);
        
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(_root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no child bindings, so the binding's own flags alone decide whether work is
            // pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 16;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 is the title LiveData registered in executeBindings; returning true makes
                // the library schedule a rebind.
                return onLegalTextChanged((LiveData<String>) object, fieldId);
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id
        // returns false, so the caller knows nothing was set. A value for id 1 must be a non-null
        // Integer because it is unboxed.
        if (1 == variableId) {
            setDividerColor((Integer) variable);
        } else if (10 == variableId) {
            setLegalViewModel((BaseViewModel) variable);
        } else if (11 == variableId) {
            setLegalHandler((BaseSettingsFragment.CloseHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    public void setDividerColor(int DividerColor) {
        mDividerColor = DividerColor;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        // Notifies observers of this binding that the property changed, then schedules the pass
        // that applies it to the view.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    public void setLegalViewModel(@Nullable BaseViewModel LegalViewModel) {
        mLegalViewModel = LegalViewModel;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    
    @Override
    public void setLegalHandler(@Nullable BaseSettingsFragment.CloseHandler LegalHandler) {
        mLegalHandler = LegalHandler;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags under the lock means a change arriving during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // local fields
        int _dividerColor = 0;
        LegalBackClickListener toolbar_handlerBackPressedCallback = null;
        LiveData<String> legalViewModel_legalText = null;
        String legalViewModel_legalTextGet = null;
        BaseSettingsFragment.CloseHandler legalHandler = null;
        BaseViewModel _legalViewModel = null;
        
        // Mask 18 is 16 plus 2, so the color is read on a full rebind or after setDividerColor.
        if ((dirtyFlags & 18) != 0) {
            _dividerColor = mDividerColor;
        }
        // Mask 21 is 16 plus 4 plus 1, so either a new view model or a change inside its title
        // LiveData rereads the title.
        if ((dirtyFlags & 21) != 0) {
            _legalViewModel = mLegalViewModel;
            
            if (_legalViewModel != null) {
                // read legalViewModel.label
                legalViewModel_legalText = _legalViewModel.getTitle();
            }
            
            // Moves slot 0 onto the current LiveData and drops any earlier one. With a null view
            // model it registers null, which stops observing, and the label becomes null.
            updateLiveDataRegistration(0, legalViewModel_legalText);
            
            if (legalViewModel_legalText != null) {
                // read legalViewModel.label.value
                legalViewModel_legalTextGet = legalViewModel_legalText.getValue();
            }
        }
        // Mask 24 is 16 plus 8, so the handler is only reread on a full rebind or after
        // setLegalHandler.
        if ((dirtyFlags & 24) != 0) {
            legalHandler = mLegalHandler;
        }
        // With a null handler the callback stays null, so the title's back listener is cleared
        // below.
        if (((dirtyFlags & 24) != 0) && (legalHandler != null)) {
            // the listener instance is cached and only rebound to the current handler
            backClickListener = (backClickListener == null) ? new LegalBackClickListener() : backClickListener;
            toolbar_handlerBackPressedCallback = backClickListener.bind(legalHandler);
        }
        // View writes run after all reads, each under the same mask as its read, so a color change
        // alone leaves the label and listener untouched.
        if ((dirtyFlags & 21) != 0) {
            this.settingsTitle.setLabel(legalViewModel_legalTextGet);
        }
        if ((dirtyFlags & 18) != 0) {
            this.settingsTitle.setDividerColor(_dividerColor);
        }
        if ((dirtyFlags & 24) != 0) {
            this.settingsTitle.setOnBackButtonClickListener(toolbar_handlerBackPressedCallback);
        }
    }
    
    // listeners
    public static class LegalBackClickListener implements SettingsTitle.OnBackButtonClickListener {
        @Nullable
        private BaseSettingsFragment.CloseHandler handler;
        
        @Override
        public void onBackClicked() {
            // Forwards to whichever close handler was bound most recently.
            handler.close();
        }
        
        public LegalBackClickListener bind(BaseSettingsFragment.CloseHandler value) {
            this.handler = value;
            // Returning null for a null handler makes the title receive no listener at all, rather
            // than one bound to nothing.
            return value == null ? null : this;
        }
    }
    
    // other methods
    private boolean onLegalTextChanged(LiveData<String> legal, int fieldId) {
        // Only field id 0 marks the title dirty; any other id returns false and causes no rebind.
        switch (fieldId) {
            // field id 0 stands for all properties
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }
}
