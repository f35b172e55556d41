package ellanix;

/**
 * A message to submit: its text and the category it is filed under (the id of the topic it
 * continues).
 */
public class TopicEntry {
    private final String category;
    private final String content;

    public TopicEntry(String category, String content) {
        this.category = category;
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }
}
