/*
 * Root callback type; onFail(String) is inherited by each listener extending it.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface BaseListener {
    void onFail(String msg);
}
