package com.obsatro.extension.services.aomc.internals;

/**
 * This is the minimum that a Data class can assume the implemented interface has.
 * Data can be shared between client and server.
 */
public interface Data {
}
