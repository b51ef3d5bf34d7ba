package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * An object to be requested whenever a core service needs real time trigger speech instructions.
 */
public interface RealTimeTriggerSpeechInstructionsListener extends BaseListener {
    /**
     * The core service requests the early trigger message.
     * @param distance  Distance to maneuver point in meters the core service wants the
     *  early message.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onEarlyMessageTrigger(long distance);

    /**
     * The core service requests the main trigger message.
     * @param distance  Distance to maneuver point in meters the core service wants the
     *  main audio message.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onMainMessageTrigger(long distance);

    /**
     * The core service requests the confirmation trigger message.
     * @param distance  Distance to maneuver point in meters the core service wants the
     *  confirmation message.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onConfirmationMessageTrigger(long distance);
}
