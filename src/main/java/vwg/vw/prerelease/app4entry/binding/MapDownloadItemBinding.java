/*
 * Declares the data-binding contract for one row of the map download list. It covers the variables
 * a row renders, the six row views that a subclass hands in, and the inflate entry points. Callers
 * inflate through the static methods, which resolve the row layout, then push values through the
 * abstract setters. The concrete subclass stores each value and schedules the view update.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.prerelease.app4entry.adapters.MapListAdapter;

public abstract class MapDownloadItemBinding extends ViewDataBinding  {

    // variables
    protected int textColor;
    protected int actionVisibility;
    protected AddonDetails addonDetails;
    protected String title;
    /**
     * No abstract setter is declared for this field here; in the code shown, only the concrete
     * binding's setIconResId writes it.
     */
    protected int iconResId;
    protected int titleColor;
    protected MapListAdapter.MapActionListener downloadListener;
    protected int downloadState;

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout itemLayerText;
    public final android.widget.ImageView itemLayerAction;
    public final android.widget.ImageView itemLayerIcon;
    public final android.widget.TextView itemLayerSecondaryText;
    public final android.widget.TextView percentCompleted;
    public final android.widget.FrameLayout deleteFrame;


    /**
     * Subclasses must pass the views in this parameter order. Each view is stored in the matching
     * public final field so callers can reach the row views directly.
     */
    protected MapDownloadItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout itemLayerText
        , android.widget.ImageView itemLayerAction
        , android.widget.ImageView itemLayerIcon
        , android.widget.TextView itemLayerSecondaryText
        , android.widget.TextView percentCompleted
        , android.widget.FrameLayout deleteFrame
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLayerText = itemLayerText;
        this.itemLayerAction = itemLayerAction;
        this.itemLayerIcon = itemLayerIcon;
        this.itemLayerSecondaryText = itemLayerSecondaryText;
        this.percentCompleted = percentCompleted;
        this.deleteFrame = deleteFrame;
    }
    /**
     * Uses DataBindingUtil's default component, so callers without their own component get the
     * same one the library would use.
     */
    public static MapDownloadItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MapDownloadItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only when the binding created for this layout is a
        // MapDownloadItemBinding. Otherwise it throws ClassCastException.
        return (MapDownloadItemBinding)inflateInternal(inflater, R.layout.hookipa_settings_navigation_map_download_item, root, attachToRoot, bindingComponent);
    }
    public abstract void setTextColor(int TextColor);
    public abstract void setActionVisibility(int ActionVisibility);
    public abstract void setAddonDetails(AddonDetails AddonDetails);
    public abstract void setTitle(String Title);
    public abstract void setTitleColor(int TitleColor);
    public abstract void setDownloadListener(MapListAdapter.MapActionListener DownloadListener);
    public abstract void setDownloadState(int DownloadState);
}
