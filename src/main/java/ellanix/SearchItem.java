package ellanix;

/**
 * One suggested search: title is what is shown, text the keyword that is searched for.
 */
public class SearchItem {
    public String title;
    public String text;
}
