package ellanix;

import java.util.ArrayList;

public interface ReplyCallback {
    /**
     * requestId is the caller's request id, status a status code, and replies may be null.
     */
    public abstract void onReplies(int requestId, int status, ArrayList<ReplyEntry> replies);
}
