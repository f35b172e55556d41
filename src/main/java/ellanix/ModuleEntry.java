/*
 * Holds one named value registered in a PluginModule, with its type and shared flag.
 */
package ellanix;

class ModuleEntry {
    String name;

    Class type;

    Object value;

    boolean shared;
}
