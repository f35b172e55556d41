/*
 * Another empty PluginServiceHost subclass, separate from BackgroundService, with only inherited
 * behavior.
 */
package com.daldato.optimizer.pluginv2.stub;

import ellanix.PluginServiceHost;

public class ScanService extends PluginServiceHost {
}
