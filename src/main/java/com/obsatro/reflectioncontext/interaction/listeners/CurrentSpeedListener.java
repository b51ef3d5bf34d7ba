package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * Speed arrives as an int, and the returned value keeps or drops further updates.
 */
public interface CurrentSpeedListener extends BaseListener {

    // Return whether current speed changes shall be subscribed.
    Subscription onCurrentSpeed(long maxLegalSpeed, int speedMs);
}
