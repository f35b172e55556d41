package com.daldato.optimizer.pluginv2.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks intent type values; SOURCE retention means it is dropped at compile time and cannot be
 * read by reflection.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PluginConstants$IntentType {
}
