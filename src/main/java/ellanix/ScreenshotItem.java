package ellanix;

/**
 * One screenshot of an app detail page: its url and whether its image has been loaded.
 */
public class ScreenshotItem {
    private final String url;
    private boolean loaded;

    public ScreenshotItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
