package ellanix;

/**
 * Where a reply goes: the topic it answers.
 */
public class ReplyTarget {
    public final String topicId;

    public ReplyTarget(String topicId) {
        this.topicId = topicId;
    }
}
