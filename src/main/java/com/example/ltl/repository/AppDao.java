/*
 * Persistence contract for App records: list them all, look one up by a string id, insert, update
 * or delete one, and delete them all.
 */
package com.example.ltl.repository;

import com.example.ltl.objects.App;

import java.util.List;

public interface AppDao {
    List<App> findAll();

    App findById(String id);

    void insert(App app);

    void update(App app);

    void delete(App app);

    void deleteAll();
}
