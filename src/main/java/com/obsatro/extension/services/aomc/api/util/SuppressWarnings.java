/*
 * Kept in class files but not visible to reflection; importing it shadows
 * java.lang.SuppressWarnings.
 */
package com.obsatro.extension.services.aomc.api.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names static-analysis warnings that the annotated element knowingly triggers.
 */
@Retention(RetentionPolicy.CLASS)
public @interface SuppressWarnings {
    String[] value();
}
