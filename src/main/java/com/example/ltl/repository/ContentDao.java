/*
 * Persistence contract for Content rows: list them all, look one up by id or by a text id plus
 * country and language, insert one or a list, update or delete one, and delete them all.
 */
package com.example.ltl.repository;

import com.example.ltl.objects.Content;

import java.util.List;

public interface ContentDao {
    List<Content> findAll();

    Content findById(String contentId);

    Content findByTextIdAndLocale(String textId, String countryId, String languageId);

    void insert(Content contents);

    void insert(List<Content> contents);

    void update(Content content);

    void delete(Content content);

    void deleteAll();
}
