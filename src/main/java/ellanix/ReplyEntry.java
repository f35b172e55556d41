package ellanix;

/**
 * One feedback message: a topic in the list (its own id is the topic id) or a reply within a
 * topic. Drafts are stored with status 0.
 */
public class ReplyEntry {
    private final String id;
    private final String topicId;
    private final String content;
    private final boolean newReply;
    private int status;

    public ReplyEntry(String id, String topicId, String content, boolean newReply, int status) {
        this.id = id;
        this.topicId = topicId;
        this.content = content;
        this.newReply = newReply;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getContent() {
        return content;
    }

    /** True when the support side answered since the user last read this topic. */
    public boolean hasNewReply() {
        return newReply;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
