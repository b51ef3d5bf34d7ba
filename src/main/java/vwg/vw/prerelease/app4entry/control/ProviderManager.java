/*
 * Builds and maintains the ordered list of search providers, choosing a mock or live layout once,
 * in the constructor, from AppSettings.isMockMode. Both layouts begin with HomeAddressSource and
 * end with recent places, place items, user addresses, contact addresses and contacts. Live
 * inserts TrackSource and StationSource after the home entry; mock inserts the MockData providers
 * there. The reconfigure and add methods later patch this list, matching entries by exact class.
 * They never remove a provider, and they add a class only when no entry of exactly that class is
 * present.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import vwg.vw.prerelease.app4entry.scheduler.MapPointProvider;
import vwg.vw.prerelease.app4entry.scheduler.MapPointSearcher;
import vwg.vw.prerelease.app4entry.scheduler.MapPointSource;
import vwg.vw.prerelease.app4entry.scheduler.TrackSearch;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.browse.source.ContactAddressSource;
import vwg.vw.prerelease.app4entry.browse.source.ContactSource;
import vwg.vw.prerelease.app4entry.browse.source.HomeAddressSource;
import vwg.vw.prerelease.app4entry.browse.source.PlaceItemSource;
import vwg.vw.prerelease.app4entry.browse.source.RecentPlaceSource;
import vwg.vw.prerelease.app4entry.browse.source.StationSource;
import vwg.vw.prerelease.app4entry.browse.source.TrackSource;
import vwg.vw.prerelease.app4entry.browse.source.UserAddressItemSource;
import vwg.vw.prerelease.app4entry.mock.MockData;

public class ProviderManager {
    private final UiHandler handler;
    private final List<SearchProvider> providers = new ArrayList<>();
    private MapPointSource context;
    private RecentPlaceSource locationProvider;
    /**
     * Assigned only by configureLive; addCallProviders passes this field to TrackSource as it
     * stands.
     */
    private TrackSearch contactsProvider;
    private PlaceItemSource addressProvider;
    private HomeAddressSource mapProvider;
    private final HashSet<?> seenTypes = new HashSet<>();

    public ProviderManager(UiHandler handler, TrackSearch trackSearch, MapPointSearcher mapPointSearcher, MapPointSource mapPointSource, MapPointProvider mapPointProvider) {
        this.handler = handler;
        boolean isMockMode = ServiceLocator.get(AppSettings.class).isMockMode();
        if (isMockMode) {
            configureMock(mapPointSearcher, mapPointSource, mapPointProvider);
        } else {
            configureLive(trackSearch, mapPointSearcher, mapPointSource, mapPointProvider);
        }
    }

    private void configureMock(MapPointSearcher mapPointSearcher, MapPointSource mapPointSource, MapPointProvider mapPointProvider) {
        this.context = mapPointSource;
        this.locationProvider = new RecentPlaceSource(mapPointSearcher);
        this.addressProvider = new PlaceItemSource(mapPointProvider);
        this.mapProvider = new HomeAddressSource(mapPointSource);
        providers.add(mapProvider);
        providers.addAll(MockData.getProviders());
        providers.add(locationProvider);
        providers.add(addressProvider);
        providers.add(new UserAddressItemSource(mapPointSource));
        providers.add(new ContactAddressSource());
        providers.add(new ContactSource());
    }

    private void configureLive(TrackSearch trackSearch, MapPointSearcher mapPointSearcher, MapPointSource mapPointSource, MapPointProvider mapPointProvider) {
        this.contactsProvider = trackSearch;
        this.context = mapPointSource;
        this.locationProvider = new RecentPlaceSource(mapPointSearcher);
        this.addressProvider = new PlaceItemSource(mapPointProvider);
        this.mapProvider = new HomeAddressSource(mapPointSource);
        providers.add(mapProvider);
        providers.add(new TrackSource(trackSearch));
        providers.add(new StationSource());
        providers.add(locationProvider);
        providers.add(addressProvider);
        providers.add(new UserAddressItemSource(mapPointSource));
        providers.add(new ContactAddressSource());
        providers.add(new ContactSource());
    }

    private List<String> providerNames() {
        List<String> names = new ArrayList<>(providers.size());
        for (SearchProvider provider : providers) {
            names.add(provider.getClass().getSimpleName());
        }
        return names;
    }

    /**
     * Compares exact runtime classes, so an instance of a subclass does not count as a match.
     */
    private boolean hasProvider(Class<? extends SearchProvider> clazz) {
        for (SearchProvider provider : providers) {
            if (provider.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the first entry of the same class in place, keeping its list position; without a
     * match it appends. For example, in the live layout the HomeAddressSource at index 0 is
     * swapped at index 0, while a missing class goes to the end.
     */
    private void replaceOrAddProvider(SearchProvider replacement) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass().equals(replacement.getClass())) {
                providers.set(i, replacement);
                return;
            }
        }
        providers.add(replacement);
    }

    public void reconfigureContactProviders() {
        String before = "providers before reconfigureContactProviders: " + providerNames();
        // Only adds when absent; an existing ContactSource instance is kept rather than rebuilt.
        if (!hasProvider(ContactSource.class)) {
            providers.add(new ContactSource());
        }
        String after = "providers after reconfigureContactProviders: " + providerNames();
    }

    /**
     * Fields are always replaced with new instances, and each replacement takes the place of an
     * existing provider of that class in the list, or is added when none is there.
     */
    public void reconfigureMapProviders(MapPointSource source, MapPointSearcher searcher, MapPointProvider provider) {
        // The three provider fields are reassigned before the list is patched, so afterwards the
        // fields and the matching list entries refer to the same new objects.
        this.context = source;
        this.locationProvider = new RecentPlaceSource(searcher);
        this.addressProvider = new PlaceItemSource(provider);
        this.mapProvider = new HomeAddressSource(source);
        String before = "providers before reconfigureMapProviders: " + providerNames();
        replaceOrAddProvider(mapProvider);
        replaceOrAddProvider(locationProvider);
        replaceOrAddProvider(addressProvider);
        replaceOrAddProvider(new UserAddressItemSource(source));
        // ContactAddressSource is appended only when missing and is never replaced, unlike the
        // four entries above.
        if (!hasProvider(ContactAddressSource.class)) {
            providers.add(new ContactAddressSource());
        }
        String after = "providers after reconfigureMapProviders: " + providerNames();
    }

    public void addCallProviders() {
        // Both are appended at the end of the list when missing, so after this call they can sit
        // behind ContactSource rather than at the positions the live constructor gives them.
        if (!hasProvider(TrackSource.class)) {
            providers.add(new TrackSource(contactsProvider));
        }
        if (!hasProvider(StationSource.class)) {
            providers.add(new StationSource());
        }
    }

    public void reconfigurePhoneContactAddressProviders() {
        String before = "providers before reconfigurePhoneContactAddressProviders: " + providerNames();
        // Same add-if-absent rule as in reconfigureMapProviders; repeated calls leave the list
        // unchanged after the first addition.
        if (!hasProvider(ContactAddressSource.class)) {
            providers.add(new ContactAddressSource());
        }
        String after = "providers after reconfigurePhoneContactAddressProviders: " + providerNames();
    }
}
