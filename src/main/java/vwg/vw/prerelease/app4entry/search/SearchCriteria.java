/*
 * Holds a search string, its lower-cased form and five flags choosing which kinds of search to
 * include. It is built directly from a string or through Builder. Only the string and its
 * lower-cased copy have getters; the flags appear only in toString.
 */
package vwg.vw.prerelease.app4entry.search;

public class SearchCriteria {

    /**
     * Shared criteria for an empty search, with every flag left false.
     */
    public static final SearchCriteria EMPTY = new SearchCriteria("");

    private String searchString;
    /**
     * Computed once in the constructor, so callers comparing case-insensitively reuse it instead
     * of converting on each comparison.
     */
    private String lowerCaseSearchString;
    private boolean includeLocationBasedSearch;
    private boolean includeLocalStorageSearch;
    private boolean includeContactsSearch;
    private boolean includePhoneCallsSearch;
    private boolean includeRadioStationSearch;

    public SearchCriteria(String searchString) {
        this.searchString = searchString;
        // Uses the default locale's lower-casing; a null searchString throws NullPointerException
        // here.
        this.lowerCaseSearchString = searchString.toLowerCase();
    }

    private SearchCriteria(Builder builder) {
        // Chaining to the string constructor keeps the lower-cased copy in step with the builder's
        // string; a builder without setSearchString reaches it with null.
        this(builder.searchString);
        this.includeLocationBasedSearch = builder.includeLocationBasedSearch;
        this.includeLocalStorageSearch = builder.includeLocalStorageSearch;
        this.includeContactsSearch = builder.includeContactsSearch;
        this.includePhoneCallsSearch = builder.includePhoneCallsSearch;
        this.includeRadioStationSearch = builder.includeRadioStationSearch;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getLowerCaseSearchString() {
        return lowerCaseSearchString;
    }

    @Override
    public String toString() {
        return "SearchCriteria{" +
                "searchString='" + searchString + '\'' +
                ", shouldIncludeLocationBasedSearch=" + includeLocationBasedSearch +
                ", shouldIncludeLocalStorageSearch=" + includeLocalStorageSearch +
                ", shouldIncludeContactsSearch=" + includeContactsSearch +
                ", shouldIncludePhoneCallsSearch=" + includePhoneCallsSearch +
                ", shouldIncludeRadioStationSearch=" + includeRadioStationSearch +
                '}';
    }

    public static final class Builder {
        private String searchString;
        private boolean includeLocationBasedSearch;
        private boolean includeLocalStorageSearch;
        private boolean includeContactsSearch;
        private boolean includePhoneCallsSearch;
        private boolean includeRadioStationSearch;


        /**
         * Each flag is copied from the matching builder field, which is false unless assigned.
         */
        public SearchCriteria build() {
            return new SearchCriteria(this);
        }

        public Builder setSearchString(String val) {
            searchString = val;
            return this;
        }
    }

}
