/*
 * Callback receiving the language setting as a Language enum value, or a failure.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Language;

public interface GetLanguageSettingListener extends BaseListener {
    void onSettingReceived(Language language);
}
