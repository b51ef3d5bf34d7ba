package com.obsatro.extension.services.aomc.internals;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates the lifetime of ApiMessages on the server
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiType {

    /**
     * Decides how long a registered callback stays in the registry; see ClientCallbackRegistry.
     */
    enum Type {
        /** only one reply for this request - message will be removed from internal queue */
        ONESHOT,
        /** may receive asynchronous replies for this request until dereg*/
        REGISTER,
        /** un-registration */
        UNREGISTER,
    }

    Type value();

}
