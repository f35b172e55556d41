package ellanix;

import java.util.ArrayList;

public interface ReplyCallback {
    /**
     * i is the caller's request id, j a status code, and the list may be null.
     */
    public abstract void onReplies(int i, int j, ArrayList<ReplyEntry> arraylist);
}
