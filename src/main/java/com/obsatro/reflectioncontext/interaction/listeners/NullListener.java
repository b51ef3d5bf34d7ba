package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * A Null listener, used when an application requests to be informed of the
 * completion of an asynchronous operation but has no special processing required.
 */
public interface NullListener extends BaseListener {
}
