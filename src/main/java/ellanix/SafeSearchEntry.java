/*
 * Plain holder for one entry's title, URL and detail text.
 */
package ellanix;

public class SafeSearchEntry {
    public String title;
    public String url;
    public String detail;
}
