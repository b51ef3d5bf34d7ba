/*
 * Callback with one no-argument activation notice, plus the inherited failure callback.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface ActivateListener extends BaseListener {
    void onActivated();
}
