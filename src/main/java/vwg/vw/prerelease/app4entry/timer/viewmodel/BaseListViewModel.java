/*
 * Base class for list-screen view models. It holds the Application and gives empty open and close
 * callbacks for the overlay controller. It also offers two helpers: one copies an item source into
 * a list, the other wraps a query string in search criteria.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.timerprofile.OverlayController;

public abstract class BaseListViewModel extends AndroidViewModel implements OverlayController.ControllerListener {

    public BaseListViewModel(Application app) {
        super(app);
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {
    }

    /**
     * Converts search source to a list.
     *
     * @param source what to convert.
     * @return return list created from source.
     */
    protected List<? extends SearchItem> toList(ItemSource source) {
        // A null source gives a new empty list instead of null, so callers can iterate the result
        // without a check.
        if (source == null) {
            return new ArrayList<>();
        }

        // The raw list type lets items be added without casts. Items are copied by index from 0 to
        // getCount() - 1, in source order.
        List list = new ArrayList<>();
        for (int i = 0; i < source.getCount(); i++) {
            list.add(source.getItem(i));
        }
        return list;
    }

    /**
     * A fresh builder is used on each call, and only the search string is set on it.
     */
    public SearchCriteria createItem(String searchQuery) {
        SearchCriteria.Builder builder = new SearchCriteria.Builder();
        return builder.setSearchString(searchQuery).build();
    }
}
