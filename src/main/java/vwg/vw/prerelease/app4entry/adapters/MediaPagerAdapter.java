/*
 * Supplies the fragments of a swipeable pager: the main menu at index 0, the first widget page at
 * index 1 and, when any widget exists, a second widget page at index 2. The secondary page can be
 * added or removed later, and each change is followed by notifyDataSetChanged. getItemPosition
 * reports that page as gone so the pager rebuilds it. Fragments are created up front and kept in
 * the list.
 */
package vwg.vw.prerelease.app4entry.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.WidgetPositions;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.MainMenuFragment;
import vwg.vw.prerelease.app4entry.fragments.WidgetMenuFragment;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> pages = new ArrayList<>();

    public MediaPagerAdapter(FragmentManager fm) {
        super(fm);
        pages.add(MainMenuFragment.newInstance());
        pages.add(WidgetMenuFragment.newInstance(1));
        if(WidgetPositions.hasAnyWidget()) {
            addSecondaryPage();
        }
    }

    private boolean isSecondaryPage(Object object) {
        return object instanceof WidgetMenuFragment && ((WidgetMenuFragment) object).getPageIndex() == 2;
    }

    public void removeSecondaryPage() {
        // Index 2 holds the secondary page; with two pages or fewer there is nothing to remove.
        if (2 < pages.size()) {
            pages.remove(2);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // the secondary page is reported as gone so the pager can drop or recreate it
        if (isSecondaryPage(object)) {
            // -2 is PagerAdapter.POSITION_NONE.
            return -2;
        }

        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    public final void addSecondaryPage() {
        // Appends to the end of the list, so the page lands at index 2 only when exactly two pages
        // exist.
        pages.add(WidgetMenuFragment.newInstance(2));
        notifyDataSetChanged();
    }

}
