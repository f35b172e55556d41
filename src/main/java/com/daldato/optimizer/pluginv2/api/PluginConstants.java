/*
 * Groups five source-retained annotation types with no members, so they mark parameters or fields
 * only in source and are dropped from compiled classes.
 */
package com.daldato.optimizer.pluginv2.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PluginConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IntentType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadInitType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcessType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceAction {
    }
}
