/*
 * Builds an explicit intent to the tickets plugin's home activity. PluginManager2 resolves it to a
 * host stub intent, or to the tickets guide activity when it cannot.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

public class TicketsPluginIntents {

    public static Intent createHomeTicketsIntent(Context context) {
        Intent i = new Intent();
        i.setPackage("com.baidu.tickets");
        i.setClassName("com.baidu.tickets", "com.baidu.tickets.mytickets.HomeTicketsActivity");
        return PluginManager2.getInstance(context)
                .resolveOrGuide(i, "com.baidu.tickets", "com.daldato.optimizer.pluginv2.tickets.TicketsPluginGuideActivity");
    }
}
