package ellanix;

import android.content.Context;

/**
 * Start-up check of the app's own files: the installed core package must be valid (an invalid one
 * is removed by OptimizerCoreVerifier).
 */
public class StartupChecker {

    public static boolean check(Context context) {
        return OptimizerCoreVerifier.verify(context);
    }
}
