/*
 * Supplies the plugin configurations for the app: a new array of sixteen newly created config
 * objects on each call, always in the same order.
 */
package ellanix;

import com.daldato.optimizer.OptimizerApp;

public class ModuleListProvider implements PluginListProvider {
    final OptimizerApp app;
    public ModuleListProvider(OptimizerApp app){
        this.app = app;
    }


    @Override
    public BasePluginConfig[] getPlugins() {
        // The array size must match the slots filled below: a larger size would leave null entries
        // for callers, and a smaller one would throw on the last index.
        BasePluginConfig plugins[] = new BasePluginConfig[16];
        plugins[0] = new AutoCorrectDataConfig();
        plugins[1] = new NetworkPluginConfig();
        plugins[2] = new MemoryPluginConfig();
        plugins[3] = new NetFlowModule();
        plugins[4] = new BatteryPluginConfig();
        plugins[5] = new AntiCostTask();
        plugins[6] = new SaveFlowWhitelistTask();
        plugins[7] = new CleanPluginConfig();
        plugins[8] = new ProcessPluginConfig();
        plugins[9] = new TrafficPluginConfig();
        plugins[10] = new NotifyPluginConfig();
        plugins[11] = new PluginConfig();
        plugins[12] = new PluginV2ConfigItem();
        plugins[13] = new WakePluginConfig();
        plugins[14] = new PreventWakeCompConfig();
        plugins[15] = new PreventWakeInjectorConfig();
        return plugins;
    }

}
