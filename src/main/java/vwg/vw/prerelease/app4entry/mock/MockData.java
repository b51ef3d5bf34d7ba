/*
 * Supplies a fixed set of search providers backed by hard-coded sample data, one each for tracks,
 * radio stations, contacts and contact addresses. Each provider fills its array once in its
 * constructor. Each call of createSearchSet returns a set whose search walks that array on the
 * calling thread, wraps every entry in a new item and passes it to the result listener when it
 * fits the criteria. Tracks, stations and plain contacts are tested through matches, which leaves
 * the test to the item itself. The address provider instead keeps a contact only when
 * ContactAddressItem.chooseAddress yields an address for it.
 */
package vwg.vw.prerelease.app4entry.mock;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.browse.filter.ContactAddressItem;
import vwg.vw.prerelease.app4entry.browse.filter.ContactItem;
import vwg.vw.prerelease.app4entry.browse.filter.StationItem;
import vwg.vw.prerelease.app4entry.browse.filter.TrackItem;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber.PhoneType;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;

public class MockData {

    /**
     * Builds new provider instances on every call, in the order tracks, stations, contacts,
     * contact addresses. The sample media collection and the StationStore are both read here,
     * during construction, not later during a search.
     */
    public static List<SearchProvider<? extends SearchItem>> getProviders() {
        List<SearchProvider<? extends SearchItem>> list = new ArrayList<>();
        list.add(new MockTracks());
        list.add(new MockStations());
        list.add(new MockContactsA());
        list.add(new MockContactsB());

        return list;
    }

    private static class MockTracks implements SearchProvider<TrackItem> {

        /**
         * Holds the tracks at index 0 and 8 of a newly created sample collection; the array is not
         * reassigned after the constructor.
         */
        private Track[] tracks;

        public MockTracks() {
            MediaCollection collection = MediaSampleData.createMediaCollection();
            // getTrack is called eagerly, so the collection must have an entry at index 8, and any
            // failure surfaces while getProviders runs.
            tracks = new Track[] {
                    collection.getTrack(0),
                    collection.getTrack(8),
            };
        }

        @Override
        public Class<TrackItem> getItemClass() {
            return TrackItem.class;
        }

        /**
         * The listener is not stored; the arrays are only assigned in the constructor, so there is
         * no later change to report.
         */
        @Override
        public void addListener(ProviderListener listener) {

        }

        @Override
        public SearchSet<TrackItem> createSearchSet() {
            // Each call returns a new anonymous set bound to this provider's array, typed by
            // getItemClass.
            return new SearchSet<TrackItem>(getItemClass()) {
                @Override
                public void search(SearchCriteria criteria, SearchResultListener listener) {
                    for(Track track : tracks) {
                        TrackItem item = new TrackItem(track);
                        if(MockData.matches(item, criteria)) {
                            listener.onItemFound(this, item);
                        }
                    }
                }
            };
        }
    }


    private static class MockStations implements SearchProvider<StationItem> {

        /**
         * Holds the first and fourth FM stations as the StationStore returned them at construction
         * time.
         */
        private Station[] stations;

        private MockStations() {
            // The store is looked up twice, and its FM list must have at least four entries for
            // get(3) to succeed while the provider is being built.
            stations = new Station[] {
                ServiceLocator.get(StationStore.class).getStationsForBand(BandName.FM).get(0),
                ServiceLocator.get(StationStore.class).getStationsForBand(BandName.FM).get(3)
            };
        }

        @Override
        public Class<StationItem> getItemClass() {
            return StationItem.class;
        }

        @Override
        public void addListener(ProviderListener listener) {

        }

        @Override
        public SearchSet<StationItem> createSearchSet() {
            return new SearchSet<StationItem>(getItemClass()) {
                @Override
                public void search(SearchCriteria criteria, SearchResultListener listener) {
                    for(Station station : stations) {
                        StationItem item = new StationItem(station);
                        if(MockData.matches(item, criteria)) {
                            listener.onItemFound(this, item);
                        }
                    }
                }
            };
        }

    }

    private static class MockContactsA implements SearchProvider<ContactItem> {

        /**
         * The first contact has one mobile number and no address; the second has two numbers and
         * home and work addresses built from identical values.
         */
        private PhoneContact[] contacts;

        private MockContactsA() {
            contacts = new PhoneContact[] {
                new PhoneContact.Builder()
                    .setName("Mock Contact 01")
                    .addPhone("444", PhoneType.MOBILE )
                    .build(),
                new PhoneContact.Builder()
                    .setName("Mock Contact 02")
                    .addPhone("123", PhoneType.MOBILE)
                    .addPhone("555", PhoneType.PRIVATE)
                    .setHomeAddress(new MapPoint(
                            new Poi.Builder()
                            .setCity("Wroclaw")
                            .setStreet("Sample Road")
                            .setHouseNumber("21")
                            .setLatitude(0)
                            .setLongitude(0)
                            .build()))
                    .setWorkAddress(new MapPoint(
                            new Poi.Builder()
                                    .setCity("Wroclaw")
                                    .setStreet("Sample Road")
                                    .setHouseNumber("21")
                                    .setLatitude(0)
                                    .setLongitude(0)
                                    .build()))
                    .build()

            };
        }

        @Override
        public Class<ContactItem> getItemClass() {
            return ContactItem.class;
        }

        @Override
        public void addListener(ProviderListener listener) {

        }

        @Override
        public SearchSet<ContactItem> createSearchSet() {
            return new SearchSet<ContactItem>(getItemClass()) {
                @Override
                public void search(SearchCriteria criteria, SearchResultListener listener) {
                    // The whole contact is wrapped, so whether a contact without an address, like
                    // the first, is reported depends only on the item's matches result.
                    for(PhoneContact contact : contacts) {
                        ContactItem item = new ContactItem(contact);
                        if(MockData.matches(item, criteria)) {
                            listener.onItemFound(this, item);
                        }
                    }
                }
            };
        }
    }

    private static class MockContactsB implements SearchProvider<ContactAddressItem> {

        /**
         * The first contact has only a home address; the second has home and work addresses built
         * from identical values.
         */
        private PhoneContact[] contacts;

        private MockContactsB() {
            contacts = new PhoneContact[] {
                new PhoneContact.Builder()
                    .setName("Mock Contact 03")
                    .addPhone("234", PhoneType.MOBILE)
                    .setHomeAddress(new MapPoint(
                            new Poi.Builder()
                                .setCity("Berlin")
                                .setStreet("Example Street")
                                .setHouseNumber("4")
                                .setLatitude(0)
                                .setLongitude(0)
                                .build()))
                    .build(),
                new PhoneContact.Builder()
                    .setName("Mock Contact 04")
                    .addPhone("456", PhoneType.MOBILE)
                    .setHomeAddress(new MapPoint(
                            new Poi.Builder()
                            .setCity("Wroclaw")
                            .setStreet("Sample Road")
                            .setHouseNumber("31")
                            .setLatitude(0)
                            .setLongitude(0)
                            .build()))
                    .setWorkAddress(new MapPoint(
                            new Poi.Builder()
                                    .setCity("Wroclaw")
                                    .setStreet("Sample Road")
                                    .setHouseNumber("31")
                                    .setLatitude(0)
                                    .setLongitude(0)
                                    .build()))
                    .build(),
            };
        }

        @Override
        public Class<ContactAddressItem> getItemClass() {
            return ContactAddressItem.class;
        }

        @Override
        public void addListener(ProviderListener listener) {

        }

        @Override
        public SearchSet<ContactAddressItem> createSearchSet() {
            return new SearchSet<ContactAddressItem>(getItemClass()) {
                @Override
                public void search(SearchCriteria criteria, SearchResultListener listener) {
                    for(PhoneContact contact : contacts) {
                        // contacts without an address fitting the criteria are skipped
                        MapPoint address = ContactAddressItem.chooseAddress(criteria, contact, false);
                        // This search never calls matches; the criteria act only through
                        // chooseAddress.
                        if(address != null) {
                            // The item pairs the contact with the single address chosen for these
                            // criteria, so each contact yields at most one item per search.
                            listener.onItemFound(this, new ContactAddressItem(contact, address));
                        }
                    }
                }
            };
        }
    }

    /**
     * Shared filter for the track, station and contact searches. It simply defers to the item's
     * own matches, so the filtering rules live in the item classes, and a null item fails here
     * with a NullPointerException.
     */
    public static boolean matches(SearchItem item, SearchCriteria criteria) {
        return item.matches(criteria);
    }
}
