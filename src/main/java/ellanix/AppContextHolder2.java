/*
 * Static slot for the context last set by ActionBroadcastManager.getInstance.
 */
package ellanix;

import android.content.Context;

public final class AppContextHolder2 {
   public static Context context = null;
}
