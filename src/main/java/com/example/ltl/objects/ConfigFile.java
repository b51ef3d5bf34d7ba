package com.example.ltl.objects;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/** Object for Configuration
 *
 */

public class ConfigFile {

    private GeneralConfiguration generalConfiguration;
    private Set<EndpointConfig> endpoints;
    private Set<DefaultCountryLanguageConfig> defaultCountryLanguage;

    public ConfigFile() {
    }

    public ConfigFile(GeneralConfiguration generalConfiguration,
                      Set<EndpointConfig> endpoints,
                      Set<DefaultCountryLanguageConfig> defaultCountryLanguages) {
        this.generalConfiguration = generalConfiguration;
        // Defensive copies keep insertion order and stop callers from changing the internal sets;
        // passing a null set throws a NullPointerException.
        this.endpoints = new LinkedHashSet<> ( endpoints );
        this.defaultCountryLanguage = new LinkedHashSet<> ( defaultCountryLanguages );
    }

    /**Get DefaultCountryLanguage configurations
     *
     * @return Set containing objects with DefaultCountryLanguage configurations
     */
    public Set<DefaultCountryLanguageConfig> getDefaultCountryLanguage() {
        // Every getter returns a new copy, so changes to the returned set do not affect this
        // object.
        return new LinkedHashSet<> ( defaultCountryLanguage );
    }

    /**Get Endpoints configurations
     *
     * @return Set containing objects with Endpoint configurations
     */
    public Set<EndpointConfig> getEndpoints() {
        return new LinkedHashSet<> ( endpoints );
    }

    /**Get General configuration object
     *
     * @return Object GeneralConfig
     */
    public GeneralConfiguration getGeneralConfiguration() {
        return generalConfiguration;
    }

    /**Set DefaultCountryLanguage configurations
     *
     * @param defaultCountryLanguage a Set containing objects with DefaultCountryLanguage configurations
     */
    public void setDefaultCountryLanguage(Set<DefaultCountryLanguageConfig> defaultCountryLanguage) {
        this.defaultCountryLanguage = new LinkedHashSet<> ( defaultCountryLanguage );
    }

    /**Set Endpoint configurations
     *
     * @param endpoints a set containing objects with Endpoint configs
     */
    public void setEndpoints(Set<EndpointConfig> endpoints) {
        this.endpoints = new LinkedHashSet<> ( endpoints );
    }

    /**Set General Configuration
     *
     * @param generalConfiguration object General Configuration
     */
    public void setGeneralConfiguration(GeneralConfiguration generalConfiguration) {
        this.generalConfiguration = generalConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;
        ConfigFile that = (ConfigFile) o;
        // Compares sets with Set.equals, which does not depend on order. Element equality
        // relies on the element classes' equals. Null fields are allowed, so a ConfigFile
        // built with the no-argument constructor can be compared.
        return
                (Objects.equals ( generalConfiguration, that.generalConfiguration )
                        && Objects.equals ( endpoints, that.endpoints )
                ) &&
                Objects.equals ( defaultCountryLanguage, that.defaultCountryLanguage );
    }

    @Override
    public int hashCode() {
        // GeneralConfiguration hashes by identity, so only the sets, equal only with the same
        // elements, are hashed; equal instances hash alike.
        return Objects.hash ( endpoints, defaultCountryLanguage );
    }
}
