/*
 * Declares the abstract data binding for the map download settings layout. It exposes the recycler
 * view and the settings title, and keeps the last back navigator and divider color given to the
 * setters in protected fields. The setters are abstract, so applying these values to the views is
 * left to a subclass. Callers create an instance through inflate, which passes the layout resource
 * to the data binding library and casts the result.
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

import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsTitle;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.settings2.MapUpdatesFragment;

/**
 * Binding of the Navigation map download fragment.
 */
public abstract class NavigationMapDownloadBinding extends ViewDataBinding {
    // fields
    @NonNull
    public final HookipaScrollBarRecyclerView recyclerView;
    @NonNull
    public final SettingsTitle settingsTitle;
    
    /**
     * Holds the back navigator last passed to setMapDownloadViewModel, and the last divider color;
     * they stay null and zero until the setters run.
     */
    protected MapUpdatesFragment.BackNavigator mapDownloadViewModel;
    protected int dividerColor;
    
    // constructor
    protected NavigationMapDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount, HookipaScrollBarRecyclerView recyclerView, SettingsTitle settingsTitle) {
        // The local field count is the number of observable slots a subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.settingsTitle = settingsTitle;
    }
    
    // methods
    public abstract void setMapDownloadViewModel(@Nullable MapUpdatesFragment.BackNavigator mapDownloadViewModel);
    
    public abstract void setDividerColor(int dividerColor);
    
    @NonNull
    public static NavigationMapDownloadBinding inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root,
                                                       boolean _attachToRoot) {
        // Uses the library's default binding component, which is null unless one has been
        // installed.
        return inflate(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    @Deprecated
    public static NavigationMapDownloadBinding inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToRoot, @Nullable Object _component) {
        // Inflates the map download layout resource; the cast assumes the binding created for that
        // layout extends this class.
        return (NavigationMapDownloadBinding) ViewDataBinding.inflateInternal(_inflater, R.layout.hookipa_settings_navigation_map_download_fragment, _root,
                _attachToRoot, _component);
    }
}
