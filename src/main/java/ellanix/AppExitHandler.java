package ellanix;

import android.content.Context;

/** The provider's "appexit" table: Apps whose exit is watched. */
public class AppExitHandler extends AccHandler {
    public AppExitHandler(Context context) {
        super(context, "appexit");
    }
}
