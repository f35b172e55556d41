/*
 * Declares a content provider that adds nothing to the behaviour inherited from
 * PluginContentProvider.
 */
package com.daldato.optimizer.pluginv2;

import ellanix.PluginContentProvider;

public class BackgroundProvider extends PluginContentProvider {

}
