package com.example.ltl.repository;

import com.example.ltl.objects.Text;

import java.util.List;

/**
 * Reads and writes Text rows keyed by textId, each one linked to an endpoint by endpointId.
 */
public interface TextDao {

    void insert(Text text);

    // insert a list of objects
    void insert(List<Text> texts);

    void delete(Text text);

    /**
     * Matches the row by its textId; an id with no stored row changes nothing.
     */
    void update(Text text);

    // update list of saved texts
    void update(List<Text> texts);

    /**
     * Removes every Text row at once.
     */
    void deleteAll();

    List<Text> findAll();

    // find by text id
    Text findById(String textId);

    // find corresponding texts for a given endpoint
    List<Text> findByEndpointId(String endpointId);

    // returns only the texts with userNotificationFlag set
    List<Text> findNotification();

}
