/*
 * Declares the abstract data binding for the legal settings layout. It holds the web view found in
 * the inflated layout and keeps the last view model, close handler and divider color in protected
 * fields. The setters are left to a subclass, which marks each value dirty and rebinds. Callers
 * get an instance through inflate, which hands the layout resource to the data binding library and
 * casts the result to this type.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.CustomWebView;
import vwg.vw.prerelease.app4entry.settings2.BaseSettingsFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.BaseViewModel;

/**
 * Binding of the legal settings fragment.
 */
public abstract class LegalFragmentBinding extends ViewDataBinding {
    // fields
    @NonNull
    public final CustomWebView webView;
    
    /**
     * Last values passed to the setters, which a subclass reads each time it binds; they stay null
     * or zero until the matching setter runs.
     */
    protected BaseViewModel mLegalViewModel;
    protected BaseSettingsFragment.CloseHandler mLegalHandler;
    protected int mDividerColor;
    
    // constructor
    protected LegalFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomWebView webView) {
        // The local field count tells the library how many observable slots the subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
    
    // methods
    public abstract void setLegalViewModel(@Nullable BaseViewModel legalViewModel);
    
    public abstract void setLegalHandler(@Nullable BaseSettingsFragment.CloseHandler legalHandler);
    
    public abstract void setDividerColor(int dividerColor);
    
    @NonNull
    public static LegalFragmentBinding inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root,
                                               boolean _attachToRoot) {
        // Delegates to the four-argument overload with the library's default binding component,
        // which is null unless one has been installed.
        return inflate(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    @Deprecated
    public static LegalFragmentBinding inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToRoot, @Nullable Object _component) {
        // Inflates the legal layout resource through the library; the cast assumes the binding
        // created for that layout extends this class.
        return (LegalFragmentBinding) ViewDataBinding.inflateInternal(_inflater, R.layout.hookipa_settings_legal_fragment, _root,
                _attachToRoot, _component);
    }
}
