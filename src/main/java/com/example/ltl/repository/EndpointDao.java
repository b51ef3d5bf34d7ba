/*
 * Declares insert, single and list, plus delete, update, clear and lookup operations for Endpoint
 * objects, implemented by EndpointDao_Impl.
 */
package com.example.ltl.repository;

import com.example.ltl.objects.Endpoint;

import java.util.List;

public interface EndpointDao {

    void insert(Endpoint endpoint);

    void insert(List<Endpoint> endpoints);

    void delete(Endpoint endpoint);

    void update(Endpoint endpont);

    void deleteAll();

    Endpoint findById(String endpointId);

    List<Endpoint> findAll();

}
