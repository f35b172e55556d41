package ellanix;

/**
 * The screen that hosts the page plugins (com.daldato.dxcordova.plugins); its services are reached
 * through PluginServices.
 */
public interface PluginHost {
}
