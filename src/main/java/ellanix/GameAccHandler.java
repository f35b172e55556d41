package ellanix;

import android.content.Context;

/** The provider's "gameacc" table: Games to boost. */
public class GameAccHandler extends AccHandler {
    public GameAccHandler(Context context) {
        super(context, "gameacc");
    }
}
