/*
 * Abstract base for the media widget fragments; it empties its cache map, when one is set, each
 * time the fragment's view is destroyed.
 */
package vwg.vw.prerelease.app4entry.media.widget;

import java.util.HashMap;

import vwg.vw.prerelease.app4entry.fragments.BaseFragment;

/**
 * Base class for all media widgets
 */
public abstract class BaseWidgetFragment extends BaseFragment {
    private HashMap cache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }
}
