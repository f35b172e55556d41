/*
 * Gathers one-key-optimize figures into a map of string values keyed by stat name. Only the module
 * id "onekeyoptimize" is served; any other id, or a null id or context, yields null.
 */
package ellanix;

import android.content.Context;

import java.util.HashMap;

/**
 * Currently used for one key optimize;
 *
 */
public class OneKeyStatsProvider {

    public static HashMap getOneKeyStats(Context context, String moduleId) {
        HashMap moduleStats = null;
        if (moduleId != null && context != null && moduleId.equals("onekeyoptimize")) {
            moduleStats = buildOneKeyStats(context);
        }
        return moduleStats;
    }

    private static HashMap buildOneKeyStats(Context context) {
        HashMap moduleStats = new HashMap();

        // Every value is stored as a String by concatenation, which
        // WebBrowserIntents.getModuleValues relies on when it casts them.
        moduleStats.put("onekeyoptimize_clm", "" + OneKeyOptimizeStats.getClm(context));
        moduleStats.put("onekeyoptimize_cla", "" + OneKeyOptimizeStats.getCla(context));

        moduleStats.put("onekeyoptimize_fsm", "" + OneKeyOptimizeStats.getFsm(context));
        moduleStats.put("onekeyoptimize_fsa", "" + OneKeyOptimizeStats.getFsa(context));

        // The two appc values are divided by 1024 as floats and stored as decimal text; for
        // example, 2048 becomes "2.0".
        moduleStats.put("onekeyoptimize_appcm", "" + OneKeyOptimizeStats.getAppCm(context) * 1.0f / 1024.0f);
        moduleStats.put("onekeyoptimize_appca", "" + OneKeyOptimizeStats.getAppCa(context) * 1.0f / 1024.0f);

        moduleStats.put("onekeyoptimize_appmm", "" + OneKeyOptimizeStats.getAppMm(context));
        moduleStats.put("onekeyoptimize_appma", "" + OneKeyOptimizeStats.getAppMa(context));

        moduleStats.put("onekeyoptimize_autom", "" + OneKeyOptimizeStats.getAutoM(context));
        moduleStats.put("onekeyoptimize_autoa", "" + OneKeyOptimizeStats.getAutoA(context));

        return moduleStats;
    }

}
