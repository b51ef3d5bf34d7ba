package vwg.vw.prerelease.app4entry.search;

import org.junit.Test;

import vwg.vw.prerelease.app4entry.browse.source.HomeAddressSource;

/** The search manager as its providers tell it of their changes. */
public class SearchManagerTest {

    @Test
    public void providerChangeBeforeAnySearchIsTaken() {
        new SearchManager().onProviderChanged(new HomeAddressSource(null), null);
    }
}
