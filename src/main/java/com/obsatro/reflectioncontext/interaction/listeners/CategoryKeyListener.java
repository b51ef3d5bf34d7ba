/*
 * Callback delivering category keys as a primitive long array, or a failure.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface CategoryKeyListener extends BaseListener {
    void onCategoryKeysReceived(long[] categoryKeys);
}
