package ellanix;

/**
 * An operations banner for the home header: its id, title and image address.
 */
public class OpsInfo {
    public String id;
    public String title;
    public String imageUrl;
}
