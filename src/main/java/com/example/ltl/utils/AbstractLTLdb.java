package com.example.ltl.utils;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.ltl.repository.AppDao;
import com.example.ltl.repository.ContentDao;
import com.example.ltl.repository.DefaultCountryLanguageDao;
import com.example.ltl.repository.EndpointDao;
import com.example.ltl.repository.TextDao;

/**
 * Room generates the concrete subclass; the DAO getters below are implemented there and must match
 * the tables it creates.
 */
public abstract class AbstractLTLdb extends RoomDatabase {

    /**
     * Database name
     */
    private static final String DB_NAME = "LTLDatabase.db";
    /**
     * The only instance of this database
     */
    private static AbstractLTLdb instance;

    /**
     * Get/build the only instance of this database
     *
     * @param context - the application context
     * @return the instance of this database
     */
    public static AbstractLTLdb getDatabase(final Context context) {
        // The null check is not synchronized, so two threads calling this at the same moment can
        // each build a separate database object.
        if (instance == null) {
            instance = Room.databaseBuilder(
                    context.getApplicationContext(),
                    AbstractLTLdb.class, DB_NAME
            ).build();
        }
        return instance;
    }

    /**
     * Destroys the only instance of this database
     */
    public static void destroyInstance() {
        // Only the static reference is dropped; the existing instance is not closed here, and the
        // next getDatabase call builds a new one.
        instance = null;
    }

    /**
     * Return the DAO class of the Endpoint table
     *
     * @return - the DAO class of the Endpoint table
     */
    public abstract EndpointDao endpointDao();

    /**
     * Return the DAO class of the Text table
     *
     * @return - the DAO class of the Text table
     */
    public abstract TextDao textDao();

    /**
     * Return the DAO class of the Content table
     *
     * @return - the DAO class of the Content table
     */
    public abstract ContentDao contentDao();

    /**
     * Return the DAO class of the App table
     *
     * @return - the DAO class of the App table
     */
    public abstract AppDao appDao();

    /**
     * Return the DAO class of the DefaultCountryLanguage table
     *
     * @return - the DAO class of the DefaultCountryLanguage table
     */
    public abstract DefaultCountryLanguageDao defaultCountryLanguageDao();
}
