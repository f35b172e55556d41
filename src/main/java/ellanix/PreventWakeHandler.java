package ellanix;

import android.content.Context;

/** The provider's "preventwake" table: Per-app wake records (pkg, state, wake_count), read by PreventWakeDao. */
public class PreventWakeHandler extends AccHandler {
    public PreventWakeHandler(Context context) {
        super(context, "preventwake");
    }
}
