/*
 * Callback delivering one category key with its name as an Android Pair.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import android.util.Pair;

public interface CategoryKeyNameListener extends BaseListener {
    void onCategoryKeyNameReceived(Pair<Long, String> categoryKeyName);
}
