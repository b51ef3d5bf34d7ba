/*
 * Models a location entry that can be built from several search and route sources, serialized to
 * and from JSON, and used as a labelled item, a command parameter and a command result. The nested
 * Builder gathers fields from a source object or from another entry. build() then copies them
 * through the entry's setters, so the type name is derived once from the numeric type value. Gson
 * reads and writes the annotated fields, while getLabel and toString produce JSON text that
 * carries fixed anchor values. Display helpers choose between the street line, the name, the
 * free-text address and a formatted address, depending on which fields hold text.
 */
package vwg.vw.prerelease.app4entry.model2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddress;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddressDetails;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsPoi;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiSummary;

import java.util.List;
import java.util.Objects;

import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;
import vwg.vw.prerelease.app4entry.maplayers.LabeledItem;
import vwg.vw.prerelease.app4entry.util.GeoValidator;
import vwg.vw.prerelease.app4entry.util.StringUtils;

/**
 * Equality and hashing cover the coordinates, the location handle, the type name and the text and
 * list fields. They leave out typeValue, score, reliable, poiCategoryValue and detailsHandle, so
 * two entries that differ only in those compare equal.
 */
public final class Poi implements LabeledItem, CommandParams, CommandResult {

    @SerializedName("country")
    private String country;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("state_code")
    private String stateCode;

    @SerializedName("place_names")
    private List<String> placeNames;

    @SerializedName("postal_codes")
    private List<String> postalCodes;

    @SerializedName("brand_names")
    private List<String> brandNames;

    @SerializedName("map_code")
    private String mapCode;

    /**
     * Held as an int in micro-degrees, the same for longitude; getLabel converts both to degrees.
     * Values within ±180,000,000 fit easily in int range.
     */
    @SerializedName("latitude")
    private int latitude;

    @SerializedName("longitude")
    private int longitude;

    @SerializedName("street")
    private String street;

    @SerializedName("house_number")
    private String houseNumber;

    @SerializedName("name")
    private String name;

    @SerializedName("city")
    private String city;

    @SerializedName("address")
    private String address;

    @SerializedName("phone")
    private String phone;

    /**
     * Defaults to -1, the same value the Builder starts with, when no source supplies a handle.
     */
    @SerializedName("location_handle")
    private long locationHandle = -1;

    @SerializedName("icon")
    private String icon;

    /**
     * Derived from typeValue by setTypeValue. fromJson reads it straight from the "type" key, so
     * after deserialization it need not match typeValue.
     */
    @SerializedName("type")
    private String type = "pushpin";

    /**
     * Numeric kind: 2 maps to "poi", 3 to "favorite", 4 to "home" and any other value to
     * "pushpin"; isPoi also treats 5 as a point of interest.
     */
    @SerializedName("typeValue")
    private int typeValue = 0;

    /**
     * Has no SerializedName, so Gson uses the field name itself as the JSON key, as it does for
     * score and reliable.
     */
    private long detailsHandle = -1;

    @SerializedName("postal_code")
    private String postalCode;

    /**
     * Starts at -1 here, but a Builder that never sets score passes 0, so built entries start at
     * 0.
     */
    private int score = -1;

    @SerializedName("poiCategoryValue")
    private long poiCategoryValue;

    private boolean reliable;

    public Poi() {
    }

    /**
     * Routes every builder field through the setters; setTypeValue is what fills type, since the
     * builder carries only the number.
     */
    private Poi(Poi.Builder builder) {
        setCity(builder.city);
        setCountry(builder.country);
        setCountryCode(builder.countryCode);
        setHouseNumber(builder.houseNumber);
        setIcon(builder.icon);
        setLatitude(builder.latitude);
        setLocationHandle(builder.locationHandle);
        setLongitude(builder.longitude);
        setMapCode(builder.mapCode);
        setName(builder.name);
        setAddress(builder.address);
        setPhone(builder.phone);
        setPostalCode(builder.postalCode);
        setPlaceNames(builder.placeNames);
        setPostalCodes(builder.postalCodes);
        setBrandNames(builder.brandNames);
        setStateCode(builder.stateCode);
        setStreet(builder.street);
        setTypeValue(builder.typeValue);
        setPoiCategoryValue(builder.poiCategoryValue);
        setScore(builder.score);
        setReliable(builder.reliable);
        setDetailsHandle(builder.detailsHandle);
    }

    /**
     * Null-safe emptiness checks used by appendAddress: null and empty are both treated as absent.
     */
    private boolean hasText(String s) {
        return s != null && !s.isEmpty();
    }

    private boolean hasItems(List<?> i) {
        return i != null && !i.isEmpty();
    }

    /**
     * Shared Gson instance with default settings, used by fromJson and toString; being static,
     * Gson leaves it out when serializing an entry.
     */
    public static final Gson gson = new GsonBuilder().create();

    /**
     * Gson creates the object through the no-argument constructor, so keys missing from the JSON
     * leave the initial values in place (-1 location handle, "pushpin" type). Setters are not
     * called, so type is not recomputed from typeValue.
     */
    public static Poi fromJson(String json) {
        return gson.fromJson(json, Poi.class);
    }

    /**
     * Appends each present part followed by ", ", leaving a trailing separator for
     * getFormattedAddress to trim. The house number is written only after a street, and a single
     * postalCode wins over the first entry of postalCodes.
     */
    private StringBuilder appendAddress(StringBuilder ad) {
        if (hasText(street)) {
            ad.append(street);
            if (hasText(houseNumber)) {
                ad.append(" ").append(houseNumber);
            }
            ad.append(", ");
        }
        if (hasText(postalCode)) {
            ad.append(postalCode).append(", ");
        } else if (hasItems(postalCodes)) {
            ad.append(postalCodes.get(0)).append(", ");
        }
        if (hasText(city)) {
            ad.append(city).append(", ");
        }
        if (hasText(country)) {
            ad.append(country).append(", ");
        }
        return ad;
    }

    public int getTypeValue() {
        return typeValue;
    }

    /**
     * typeValue 1, set for address results, and 5 both fall through to "pushpin".
     */
    public String getTypeName() {
         switch (typeValue){
            case 2:
                return "poi";
            case 3:
                return "favorite";
            case 4:
                return "home";
        }
        return "pushpin";
    }

    public boolean isReliable() {
        // Both branches reduce to the reliable flag, so the result equals reliable whatever
        // typeValue holds.
        return (typeValue != 3 && reliable) || (typeValue == 3 && reliable);
    }

    public boolean isPoi() {
        // Types 2 and 5 count here; getDisplayTitle then shows the name instead of an address
        // label.
        return typeValue == 2 || typeValue == 5;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrandNames(List<String> brandNames) {
        this.brandNames = brandNames;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setReliable(boolean reliable) {
        this.reliable = reliable;
    }

    public void setDetailsHandle(long detailsHandle) {
        this.detailsHandle = detailsHandle;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLocationHandle(long locationHandle) {
        this.locationHandle = locationHandle;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public void setMapCode(String mapCode) {
        this.mapCode = mapCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlaceNames(List<String> placeNames) {
        this.placeNames = placeNames;
    }

    public void setPoiCategoryValue(long poiCategoryValue) {
        this.poiCategoryValue = poiCategoryValue;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPostalCodes(List<String> postalCodes) {
        this.postalCodes = postalCodes;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String getLabel() {
        // Builds the JSON text by hand. Coordinates are converted from micro-degrees, anchorX 0
        // and anchorY -1 are fixed, and a null icon is written as the quoted text "null".
        return "{" +
                "\"type\":\"" + type + "\"" +
                ",\"latitude\":" + GeoValidator.microDegreesToDegrees(latitude) +
                ",\"longitude\":" + GeoValidator.microDegreesToDegrees(longitude) +
                ",\"icon\":\"" + icon + "\"" +
                ",\"anchorX\":0" +
                ",\"anchorY\":-1}";
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStreetLine() {
        // An empty street gives an empty start, so a null street with house number "12" returns "
        // 12" with a leading space.
        String streetLine = StringUtils.isEmpty(getStreet()) ? "" : getStreet();
        if (!StringUtils.isEmpty(getHouseNumber())) {
            streetLine += " " + getHouseNumber();
        }
        return streetLine;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
        // Keeps type in step with the number: for example, 3 sets "favorite" and 7 sets "pushpin".
        this.type = getTypeName();
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        Poi poi = (Poi) o;

        // Objects.equals boxes the int and long fields, so they are compared by value.
        return Objects.equals(latitude, poi.latitude)
                && Objects.equals(longitude, poi.longitude)
                && Objects.equals(locationHandle, poi.locationHandle)
                && Objects.equals(type, poi.type)
                && Objects.equals(city, poi.city)
                && Objects.equals(country, poi.country)
                && Objects.equals(countryCode, poi.countryCode)
                && Objects.equals(houseNumber, poi.houseNumber)
                && Objects.equals(icon, poi.icon)
                && Objects.equals(mapCode, poi.mapCode)
                && Objects.equals(name, poi.name)
                && Objects.equals(address, poi.address)
                && Objects.equals(phone, poi.phone)
                && Objects.equals(stateCode, poi.stateCode)
                && Objects.equals(street, poi.street)
                && Objects.equals(postalCode, poi.postalCode)
                && Objects.equals(placeNames, poi.placeNames)
                && Objects.equals(postalCodes, poi.postalCodes)
                && Objects.equals(brandNames, poi.brandNames);
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getFormattedAddress() {
        StringBuilder sb = appendAddress(new StringBuilder(""));
        // Every appended part ends in ", ", so a length above two means at least one part is
        // present. For example, street "Main", house "5", postalCodes ["10115"] and city "Town"
        // build "Main 5, 10115, Town, ", and cutting at the last ", " returns "Main 5, 10115,
        // Town". With no parts the empty string is returned.
        if (sb.length() > 2) {
            return sb.substring(0, sb.lastIndexOf(", "));
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal entries share a hash code.
        return Objects.hash(
                city,
                country,
                countryCode,
                houseNumber,
                icon,
                latitude,
                longitude,
                locationHandle,
                mapCode,
                name,
                address,
                phone,
                stateCode,
                street,
                postalCode,
                placeNames,
                postalCodes,
                brandNames,
                type);
    }

    public String getDisplayLabel() {
        String displayLabel = "";
        // A street with text gives the street line. Otherwise an empty address gives the name,
        // which may be null, and a non-empty address is returned as is.
        if (!StringUtils.isEmpty(getStreet())) {
            displayLabel = getStreetLine();
        } else if (StringUtils.isEmpty(getAddress())) {
            displayLabel = getName();
        } else {
            displayLabel = getAddress();
        }
        return displayLabel;
    }

    public long getDetailsHandle() {
        return detailsHandle;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public int getLatitude() {
        return latitude;
    }

    public long getLocationHandle() {
        return locationHandle;
    }

    public int getLongitude() {
        return longitude;
    }

    public String getMapCode() {
        return mapCode;
    }

    public String getName() {
        return name;
    }

    public String getDisplayTitle() {
        return isPoi() ? getName() : getDisplayLabel();
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getPlaceNames() {
        return placeNames;
    }

    @Override
    public String toString() {
        // Serializes the entry, then adds anchorX 0 and anchorY -1 as getLabel does. It also
        // writes score, where addProperty replaces any member of that name.
        JsonElement jso = gson.toJsonTree(this, Poi.class);
        jso.getAsJsonObject().addProperty("anchorX", 0);
        jso.getAsJsonObject().addProperty("anchorY", -1);
        jso.getAsJsonObject().addProperty("score", score);
        return gson.toJson(jso);
    }

    public long getPoiCategoryValue() {
        return poiCategoryValue;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public List<String> getPostalCodes() {
        return postalCodes;
    }

    public int getScore() {
        return score;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Mutable collector of entry fields; each from... method fills a subset and returns this so
     * calls can chain. build() may run repeatedly, each time producing a new entry that shares the
     * same list references.
     */
    public static final class Builder {

        private String country;
        private String countryCode;
        private String stateCode;
        private List<String> placeNames;
        private List<String> postalCodes;
        private List<String> brandNames;
        private String mapCode;
        private int latitude;
        private int longitude;
        private String street;
        private String houseNumber;
        private String name;
        private String icon;
        private String city;
        private String address;
        private String phone;
        /**
         * Matches the entry's -1 default, while detailsHandle and score below start at 0, so an
         * untouched builder yields 0 for those two.
         */
        private long locationHandle = -1;
        private String postalCode;
        private long detailsHandle;
        private long poiCategoryValue;
        private boolean reliable;
        private int typeValue;
        private int score;

        public Builder() {
        }

        /**
         * Maps an address search result and sets typeValue 1, which names the type "pushpin". The
         * street comes from the street details, otherwise from the closest street of the map code
         * details, and the name comes from the place details when they are present.
         */
        public Poi.Builder fromAddress(FtsAddress address) {
            setLocationHandle(address.getFtsLocationHandle());
            setCountryCode(address.getCountryCode());
            setStateCode(address.getStateCode());
            setPlaceNames(address.getPlaceNames());
            setPostalCodes(address.getPostalCodes());
            setMapCode(address.getMapCode());
            setLatitude(address.getLatitude());
            setLongitude(address.getLongitude());
            setScore(address.getScore());
            // The details object is dereferenced at once, so getAddressDetails must not return
            // null here.
            FtsAddressDetails addressDetails = address.getAddressDetails();
            FtsAddressDetails.FtsStreetDetails sd = addressDetails.getFtsStreetDetails();
            if (sd != null) {
                setStreet(sd.getStreetName());
                setHouseNumber(sd.getHouseNumber());
            } else {
                FtsAddressDetails.FtsMapCodeDetails mcd = addressDetails.getFtsMapCodeDetails();
                if (mcd != null) {
                    setStreet(mcd.getClosestStreetName());
                }
            }
            FtsAddressDetails.FtsPlaceDetails pd = addressDetails.getFtsPlaceDetails();
            if (pd != null) {
                setName(pd.getPlaceName());
            }
            setTypeValue(1);
            return this;
        }

        /**
         * Maps a result along the route, typed 2 ("poi"). Coordinates come from the micro-degree
         * fields, and score is not touched, so it keeps the builder's current value.
         */
        public Poi.Builder fromAlongRoute(PoiAlongRouteDetails detail){
            setLocationHandle(detail.getLocationHandle())
                    .setName(detail.getName())
                    .setCountry(detail.getCountryName())
                    .setCity(detail.getCityName())
                    .setStreet(detail.getStreetName())
                    .setHouseNumber(detail.getHouseNumber())
                    .setPostalCode(detail.getPostalCode())
                    .setPhone(detail.getPhoneNumber())
                    .setLatitude(detail.getCoordinates().latitudeMicroDegrees)
                    .setLongitude(detail.getCoordinates().longitudeMicroDegrees)
                    .setPoiCategoryValue(detail.getCategoryValue())
                    .setTypeValue(2);
            return this;
        }

        /**
         * Maps a summary, typed 2. The long micro-degree coordinates are cast to int, which holds
         * any value within ±180,000,000.
         */
        public Poi.Builder fromSummary(PoiSummary detail){
            setName(detail.getTitle())
                    .setCity(detail.getCity())
                    .setPostalCode(detail.getPostalCode())
                    .setStreet(detail.getStreetName())
                    .setHouseNumber(detail.getHouseNumber())
                    .setPhone(detail.getPhoneNumber())
                    .setLatitude((int)detail.getLatitudeMicroDegrees())
                    .setTypeValue(2)
                    .setLongitude((int)detail.getLongitudeMicroDegrees())
                    .setPoiCategoryValue(detail.getPoiCategoryValue());
            return this;
        }

        /**
         * Copies most fields of an existing entry. postalCode, brandNames, icon, poiCategoryValue
         * and detailsHandle are not copied and keep whatever the builder already holds. The lists
         * are shared by reference, not duplicated.
         */
        public Poi.Builder copyFrom(Poi poi) {
            setLocationHandle(poi.getLocationHandle());
            setCountryCode(poi.getCountryCode());
            setStateCode(poi.getStateCode());
            setPlaceNames(poi.getPlaceNames());
            setPostalCodes(poi.getPostalCodes());
            setMapCode(poi.getMapCode());
            setLatitude(poi.getLatitude());
            setLongitude(poi.getLongitude());
            setStreet(poi.getStreet());
            setHouseNumber(poi.getHouseNumber());
            setName(poi.getName());
            setCity(poi.getCity());
            setCountry(poi.getCountry());
            setAddress(poi.getAddress());
            setPhone(poi.getPhone());
            // Copying the number, not the name, lets build() derive the type name again.
            setTypeValue(poi.getTypeValue());
            setScore(poi.getScore());
            setReliable(poi.isReliable());
            return this;
        }

        public Poi.Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Poi.Builder setBrandNames(List<String> brandNames) {
            this.brandNames = brandNames;
            return this;
        }

        public Poi.Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Poi.Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Poi.Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Poi.Builder setReliable(boolean reliable) {
            this.reliable = reliable;
            return this;
        }

        public Poi.Builder setDetailsHandle(long detailsHandle) {
            this.detailsHandle = detailsHandle;
            return this;
        }

        public Poi.Builder setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
            return this;
        }

        public Poi.Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public Poi.Builder setLatitude(int latitude) {
            this.latitude = latitude;
            return this;
        }

        public Poi.Builder setLocationHandle(long locationHandle) {
            this.locationHandle = locationHandle;
            return this;
        }

        public Poi.Builder setLongitude(int longitude) {
            this.longitude = longitude;
            return this;
        }

        public Poi.Builder setMapCode(String mapCode) {
            this.mapCode = mapCode;
            return this;
        }

        public Poi.Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Poi.Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Poi.Builder setPlaceNames(List<String> placeNames) {
            this.placeNames = placeNames;
            return this;
        }

        public Poi.Builder setPoiCategoryValue(long poiCategoryValue) {
            this.poiCategoryValue = poiCategoryValue;
            return this;
        }

        public Poi.Builder setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Poi.Builder setPostalCodes(List<String> postalCodes) {
            this.postalCodes = postalCodes;
            return this;
        }

        public Poi.Builder setScore(int score) {
            this.score = score;
            return this;
        }

        public Poi.Builder setStateCode(String stateCode) {
            this.stateCode = stateCode;
            return this;
        }

        public Poi.Builder setStreet(String street) {
            this.street = street;
            return this;
        }

        public Poi.Builder setTypeValue(int typeValue) {
            this.typeValue = typeValue;
            return this;
        }


        /**
         * Each call creates a new entry from the builder's current fields.
         */
        public Poi build() {
            return new Poi(this);
        }

        /**
         * Maps a full-text search result, typed 2. It fills address but no street, so with no
         * street in the builder getDisplayLabel shows the address, or the name when the address is
         * empty.
         */
        public Poi.Builder fromPoi(FtsPoi ftsPoi) {
            return this.setLocationHandle(ftsPoi.getFtsLocationHandle()).setCountryCode(ftsPoi.getCountryCode()).setStateCode(ftsPoi.getStateCode()).setPlaceNames(ftsPoi.getPlaceNames()).setPostalCodes(ftsPoi.getPostalCodes()).setMapCode(ftsPoi.getMapCode()).setLatitude(ftsPoi.getLatitude()).setLongitude(ftsPoi.getLongitude()).setAddress(ftsPoi.getAddress()).setName(ftsPoi.getPoiName()).setBrandNames(ftsPoi.getBrandNames()).setPhone(ftsPoi.getTelephone()).setTypeValue(2).setScore(ftsPoi.getScore());
        }
    }
}
