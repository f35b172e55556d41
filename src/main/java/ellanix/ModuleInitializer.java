package ellanix;

import android.content.Context;

/**
 * Starts, once the home screen is up, the modules that run in the background from then on: the
 * bill guard's traffic sampling and its database copy, and the data plans' correction table
 * (copied from the assets when missing or older).
 */
public class ModuleInitializer {

    public static void init(Context context) {
        BillGuardInitializer.init(context);
        AutoCorrectData.initData(context);
    }
}
