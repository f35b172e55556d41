package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastHelper {

    /**
     * Register broadcast receiver that only receives broadcasts from senders holding the internal permission.
     */
    public static Intent registerInternalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Uses the same package-derived permission name as sendInternalBroadcast. Changing one
        // breaks delivery between them.
        return context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.INTERNAL_COMMON", null);
    }

    /**
     * Register broadcast receiver for the app's own broadcasts (sent by sendInternalBroadcast).
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return registerInternalReceiver(context, receiver, filter);
    }

    /**
     * Register broadcast receiver without permission;
     */
    public static Intent registerPublicReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Any app can deliver broadcasts to this receiver.
        return context.registerReceiver(receiver, filter);
    }

    /**
     * Send broadcast to receivers defined by this package;
     */
    public static void sendInternalBroadcast(Context context, Intent intent) {
        // Delivery needs both conditions: the receiver must be in this package and must hold the
        // internal permission.
        String permission = context.getPackageName() + ".permission.INTERNAL_COMMON";
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, permission);
    }

    /**
     * Send broadcast with a certain permission;
     */
    public static void sendBroadcastWithPermission(Context context, Intent intent, String permission) {
        // The permission is required of the receivers, not of this app.
        context.sendBroadcast(intent, permission);
    }

    /**
     * Send broadcast without permission;
     */
    public static void sendPublicBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
