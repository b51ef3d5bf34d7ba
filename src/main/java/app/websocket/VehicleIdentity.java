/*
 * Immutable VIN and app id pair; toString renders a null VIN as empty, e.g. "V1:A" or ":A".
 */
package app.websocket;

public class VehicleIdentity {

    private final String vin;
    private final String appId;

    public VehicleIdentity(String vin, String appId) {
        this.vin = vin;
        this.appId = appId;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return (vin == null ? "" : vin) + ":" + appId;
    }
}
