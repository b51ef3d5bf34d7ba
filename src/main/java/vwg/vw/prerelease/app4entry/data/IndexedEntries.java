/*
 * Pairs a list of string/integer entries with a count passed in separately; the count is stored as
 * given and not checked against the list size.
 */
package vwg.vw.prerelease.app4entry.data;

import android.util.Pair;

import java.util.List;

public class IndexedEntries {
    private int count;
    private List<Pair<String, Integer>> entries;

    public IndexedEntries(int count, List<Pair<String, Integer>> entries) {
        this.count = count;
        this.entries = entries;
    }

    public int getCount() {
        return count;
    }

    public List<Pair<String, Integer>> getEntries() {
        return entries;
    }
}
