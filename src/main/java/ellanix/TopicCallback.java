/*
 * TopicListTask can call this twice for page 1: first with status 5 and cached topics, then with
 * the final result.
 */
package ellanix;

import java.util.ArrayList;

public interface TopicCallback {
    public abstract void onTopics(int requestId, int status, ArrayList<ReplyEntry> topics);
}
