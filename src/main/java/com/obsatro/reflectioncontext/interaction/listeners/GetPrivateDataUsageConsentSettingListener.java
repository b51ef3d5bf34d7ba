/*
 * Callback receiving the consent setting as a boolean, or a failure message.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface GetPrivateDataUsageConsentSettingListener extends BaseListener {
    void onSettingReceived(boolean consentSetting);
}
