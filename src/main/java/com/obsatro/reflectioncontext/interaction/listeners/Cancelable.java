/*
 * Single-method contract for an object that can be told to cancel.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface Cancelable {
    void cancel();
}
