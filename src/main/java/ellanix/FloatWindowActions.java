package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.accelerate.PhoneAccActivity;

/**
 * Picks the alert the float window shows and the intent its tap runs. Type 2 (memory high): at
 * least 85 percent of memory in use and no boost from the window in the last 30 minutes; its
 * intent asks the window to boost in place ("is_phone_acc"). 0 means no alert.
 */
public class FloatWindowActions {
    private static final int MEMORY_HIGH_PERCENT = 85;
    private static final long ACC_INTERVAL_MS = 30 * 60 * 1000L;

    public static int getActionType(Context context) {
        int[] memory = MemoryInfo.read();
        if (memory[1] <= 0) {
            return 0;
        }
        int usedPercent = (int) ((memory[1] - memory[0]) * 100L / memory[1]);
        long sinceAcc = System.currentTimeMillis() - QuickHelperPrefs.getLastFloatWindowAcc(context);
        if (usedPercent >= MEMORY_HIGH_PERCENT && sinceAcc >= ACC_INTERVAL_MS) {
            return 2;
        }
        return 0;
    }

    /** The intent for an alert type, or null when the type has none. */
    public static Intent getActionIntent(int type, Context context) {
        if (type != 2) {
            return null;
        }
        Intent intent = new Intent(context, PhoneAccActivity.class);
        intent.putExtra("is_phone_acc", true);
        intent.putExtra("extra.from", 4);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
