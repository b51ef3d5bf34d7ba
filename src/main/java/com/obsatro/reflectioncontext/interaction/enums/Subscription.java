/*
 * Two-valued choice between subscribing and unsubscribing; carries no extra data.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum Subscription {
    SUBSCRIBE, UNSUBSCRIBE
}
