package ellanix;

/**
 * A label the engine gives a number or message: its type (e.g. "cheat", "pseudobase") and its
 * category.
 */
public class LabelInfo {
    private final String type;
    private final String category;

    public LabelInfo(String type, String category) {
        this.type = type;
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }
}
