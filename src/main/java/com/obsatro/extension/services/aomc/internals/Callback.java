package com.obsatro.extension.services.aomc.internals;

/*
 *  This is the minimum that one can assume the Client callback will implement
 */
public interface Callback {
}
