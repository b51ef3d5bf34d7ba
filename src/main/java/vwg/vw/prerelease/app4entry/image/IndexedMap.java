/*
 * A HashMap from integer index to string that serves as a NameProvider; get(int) boxes the index
 * and returns null for absent keys.
 */
package vwg.vw.prerelease.app4entry.image;

import java.util.HashMap;

import vwg.vw.prerelease.app4entry.expansion.NameProvider;

public class IndexedMap extends HashMap<Integer, String> implements NameProvider {
    @Override
    public String get(int index) {
        return super.get(index);
    }
}
