/*
 * Persistence contract for DefaultCountryLanguage records: list them all, find one by a string id,
 * insert, update or delete one, and delete them all.
 */
package com.example.ltl.repository;

import com.example.ltl.objects.DefaultCountryLanguage;

import java.util.List;

public interface DefaultCountryLanguageDao {
    List<DefaultCountryLanguage> findAll();

    DefaultCountryLanguage findById(String id);

    void insert(DefaultCountryLanguage countryLanguage);

    void update(DefaultCountryLanguage countryLanguage);

    void delete(DefaultCountryLanguage countryLanguage);

    void deleteAll();

}
