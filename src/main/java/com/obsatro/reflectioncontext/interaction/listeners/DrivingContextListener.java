/*
 * Callback handed a DrivingContext container; it answers with a Subscription value, alongside the
 * inherited failure method.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.DrivingContext;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface DrivingContextListener extends BaseListener {
    // Return whether updates shall be subscribed
    Subscription onContext(DrivingContext context);
}
