/*
 * Holds a country name with its service and info phone numbers.
 */
package vwg.vw.prerelease.app4entry.model.settings;

public class ServiceInfoCountry {
    public String countryName;
    public String servicePhoneNumber;
    public String infoPhoneNumber;

    public ServiceInfoCountry(String countryName, String servicePhoneNumber,
                              String infoPhoneNumber) {
        this.countryName = countryName;
        this.servicePhoneNumber = servicePhoneNumber;
        this.infoPhoneNumber = infoPhoneNumber;
    }

    /**
     * Each value is wrapped in single quotes, and a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ServiceInfoCountry{" +
                "countryName='" + countryName + '\'' +
                ", servicePhoneNumber='" + servicePhoneNumber + '\'' +
                ", infoPhoneNumber='" + infoPhoneNumber + '\'' +
                '}';
    }
}
