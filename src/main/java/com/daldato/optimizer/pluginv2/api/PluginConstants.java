package com.daldato.optimizer.pluginv2.api;

/**
 * Holder with no members; the PluginConstants$ annotation types sit beside it.
 */
public class PluginConstants {
}
