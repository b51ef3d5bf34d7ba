/*
 * Loads the service-info country list from a raw resource on first use, parses it with
 * ServiceInfoCountryReader, and caches the result as an array that the phone number lookups index
 * by position.
 */
package vwg.vw.prerelease.app4entry.control;

import java.io.BufferedReader;
import java.util.List;

import vwg.vw.prerelease.app4entry.json.ServiceInfoCountryReader;
import vwg.vw.prerelease.app4entry.model.settings.ServiceInfoCountry;
import vwg.vw.prerelease.app4entry.platformglue.RawResourceReader;

public class ServiceInfoRepository {
    private RawResourceReader source;
    private ServiceInfoCountryReader parser;
    private ServiceInfoCountry[] countries;

    public ServiceInfoRepository(RawResourceReader rawResourceReader, ServiceInfoCountryReader serviceInfoCountryReader) {
        this.source = rawResourceReader;
        this.parser = serviceInfoCountryReader;
    }

    public ServiceInfoCountry[] getCountries() {
        // Parsing happens once: an empty result still yields a non-null zero-length array, so the
        // resource is not read again. The cached array itself is returned, so changes made by
        // callers persist.
        if (countries == null) {
            BufferedReader reader = source.getReader();
            List<ServiceInfoCountry> result = parser.readServiceInfoCountries(reader);
            countries = new ServiceInfoCountry[result.size()];
            result.toArray(countries);
        }
        return countries;
    }

    public String getInfoPhoneNumber(int position) {
        // Position must lie within the parsed array; otherwise ArrayIndexOutOfBoundsException is
        // thrown.
        return getCountries()[position].infoPhoneNumber;
    }

    public String getServicePhoneNumber(int position) {
        return getCountries()[position].servicePhoneNumber;
    }

}
