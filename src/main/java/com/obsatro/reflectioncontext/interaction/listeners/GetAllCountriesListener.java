/*
 * Callback receiving all countries as a list of CountryWithCode containers, or a failure.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.CountryWithCode;

import java.util.List;

public interface GetAllCountriesListener extends BaseListener {
    void onCountries(List<CountryWithCode> countryWithCodeList);
}
